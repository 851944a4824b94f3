/*
 * A Command whose execute passes its params to a PushUnBindReceiver.
 */
package cn.calsaza.function.command;

import cn.calsaza.function.command.base.Command;
import cn.calsaza.function.receiver.PushUnBindReceiver;

public class PushUnBindCommand extends Command {

    public PushUnBindCommand(PushUnBindReceiver receiver) {
        super(receiver);
    }
}
