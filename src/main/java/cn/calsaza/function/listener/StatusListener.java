package cn.calsaza.function.listener;

/**
 * Told when a piece of work starts and when it ends.
 */
public interface StatusListener {

    void start();

    void end();
}
