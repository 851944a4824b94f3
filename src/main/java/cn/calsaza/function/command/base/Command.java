package cn.calsaza.function.command.base;

import cn.calsaza.function.receiver.base.Receiver;

import java.util.Map;

/**
 * A command hands its parameters to the receiver it was made with.
 */
public abstract class Command {

    private final Receiver receiver;

    protected Command(Receiver receiver) {
        this.receiver = receiver;
    }

    public void execute(Map<String, Object> params) {
        receiver.action(params);
    }
}
