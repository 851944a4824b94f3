/*
 * A Command whose execute passes its params to a LogoutReceiver.
 */
package cn.calsaza.function.command;

import cn.calsaza.function.command.base.Command;
import cn.calsaza.function.receiver.LogoutReceiver;

public class LogoutCommand extends Command {

    public LogoutCommand(LogoutReceiver receiver) {
        super(receiver);
    }
}
