// Stand-in for UMeng's sign-in and share SDK (com.umeng.socialize): a plain stand-in, see README.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Answers on the main looper. An auth completes with a map naming the platform, unless a test
 * asked for the next one to fail or be cancelled.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private Throwable nextError;
    private boolean cancelNext;
    private ShareAction lastShare;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Throwable error = nextError;
        boolean cancel = cancelNext;
        nextError = null;
        cancelNext = false;
        handler.post(() -> {
            listener.onStart(platform);
            if (error != null) {
                listener.onError(platform, 0, error);
            } else if (cancel) {
                listener.onCancel(platform, 0);
            } else {
                authorized.add(platform);
                Map<String, String> data = new HashMap<>();
                data.put("platform", platform.name());
                data.put("uid", platform.name().toLowerCase() + "_uid");
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        handler.post(() -> listener.onComplete(platform, 1, new HashMap<>()));
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * For tests: the next auth fails with error.
     */
    public void failNext(Throwable error) {
        nextError = error;
    }

    /**
     * For tests: the next auth is cancelled.
     */
    public void cancelNext() {
        cancelNext = true;
    }

    void share(ShareAction action, UMShareListener listener) {
        lastShare = action;
        handler.post(() -> listener.onResult(action.getPlatform()));
    }

    public ShareAction getLastShare() {
        return lastShare;
    }
}
