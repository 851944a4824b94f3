package cn.calsaza.function.receiver.base;

import java.util.Map;

/**
 * Does the work of a command with the parameters it was given.
 */
public interface Receiver {

    void action(Map<String, Object> params);
}
