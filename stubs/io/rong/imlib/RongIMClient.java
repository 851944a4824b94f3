// Stand-in for RongCloud's IM client (io.rong.imlib): a plain stand-in, see README.
package io.rong.imlib;

/**
 * Keeps only whether this client is connected.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private boolean connected;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void connect(String token) {
        connected = token != null && !token.isEmpty();
    }

    public void logout() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
