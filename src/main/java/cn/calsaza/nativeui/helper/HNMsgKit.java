package cn.calsaza.nativeui.helper;

import io.rong.imlib.RongIMClient;

/**
 * The app's entry to the IM client.
 */
public class HNMsgKit {

    public static void logout() {
        RongIMClient.getInstance().logout();
    }
}
