/*
 * Ties Command to a FacebookReceiver, so execute requests Facebook auth.
 */
package cn.calsaza.function.command;

import cn.calsaza.function.command.base.Command;
import cn.calsaza.function.receiver.FacebookReceiver;

public class FacebookCommand extends Command {

    public FacebookCommand(FacebookReceiver receiver) {
        super(receiver);
    }
}
