/*
 * A Command whose execute passes its params to a QQLoginReceiver.
 */
package cn.calsaza.function.command;

import cn.calsaza.function.command.base.Command;
import cn.calsaza.function.receiver.QQLoginReceiver;

public class QQLoginCommand extends Command {

    public QQLoginCommand(QQLoginReceiver receiver) {
        super(receiver);
    }
}
