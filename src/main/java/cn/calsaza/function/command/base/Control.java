package cn.calsaza.function.command.base;

import cn.calsaza.function.listener.StatusListener;

import java.util.Map;

/**
 * Runs commands, telling the optional listener when one starts and ends.
 */
public enum Control {
    INSTANCE;

    public void doCommand(Command command, Map<String, Object> params, StatusListener listener) {
        if (listener != null) listener.start();
        command.execute(params);
        if (listener != null) listener.end();
    }
}
