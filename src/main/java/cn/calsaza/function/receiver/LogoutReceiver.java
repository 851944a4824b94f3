/*
 * Reads the activity and the UMeng auth listener under the shared Constant keys, then asks UMeng
 * to delete the stored auth of each SHARE_MEDIA value in turn.
 */
package cn.calsaza.function.receiver;

import android.app.Activity;

import cn.calsaza.function.receiver.base.Receiver;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Revokes the auth of every platform.
 */
public class LogoutReceiver implements Receiver {

    @Override
    public void action(Map<String, Object> params) {
        Activity activity = (Activity) params.get("cn.calsaza.business.Constant.activity");
        UMAuthListener listener = (UMAuthListener) params.get("cn.calsaza.business.Constant.umAuthListener");
        // The same listener goes to every deleteOauth call, one call per enum value.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
        }
    }
}
