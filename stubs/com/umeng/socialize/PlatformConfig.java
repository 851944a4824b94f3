// Stand-in for UMeng's sign-in and share SDK (com.umeng.socialize): a plain stand-in, see README.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app id and secret of each platform.
 */
public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> KEYS = new HashMap<>();

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static void setWeixin(String appId, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
    }

    public static void setSinaWeibo(String key, String secret) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{key, secret});
    }

    /**
     * {id, secret} of platform, or null when none was set.
     */
    public static String[] getKeys(SHARE_MEDIA platform) {
        return KEYS.get(platform);
    }
}
