/*
 * A Command whose execute passes its params to a WeiboLoginReceiver.
 */
package cn.calsaza.function.command;

import cn.calsaza.function.command.base.Command;
import cn.calsaza.function.receiver.WeiboLoginReceiver;

public class WeiboLoginCommand extends Command {

    public WeiboLoginCommand(WeiboLoginReceiver receiver) {
        super(receiver);
    }
}
