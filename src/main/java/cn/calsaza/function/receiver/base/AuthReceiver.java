package cn.calsaza.function.receiver.base;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Asks UMeng for one platform's auth with the activity and listener that the caller put under the
 * shared keys.
 */
public abstract class AuthReceiver implements Receiver {

    private final SHARE_MEDIA platform;

    protected AuthReceiver(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    @Override
    public void action(Map<String, Object> params) {
        Activity activity = (Activity) params.get("cn.calsaza.business.Constant.activity");
        UMAuthListener listener = (UMAuthListener) params.get("cn.calsaza.business.Constant.umAuthListener");
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }
}
