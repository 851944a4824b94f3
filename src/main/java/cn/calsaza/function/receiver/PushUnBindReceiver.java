/*
 * Takes the activity and user id from the params under the shared Constant keys and asks UMeng's
 * PushAgent to delete that id's alias under ALIAS_TYPE. The result reaches only the log.
 */
package cn.calsaza.function.receiver;

import android.app.Activity;
import android.text.TextUtils;

import cn.calsaza.function.receiver.base.Receiver;
import cn.calsaza.function.util.Logger;

import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * Unbinds the push alias of the user id, so that user's pushes stop reaching this device.
 */
public class PushUnBindReceiver implements Receiver {

    /**
     * Alias type passed with the user id to deleteAlias.
     */
    public static final String ALIAS_TYPE = "calsaza_userid";

    @Override
    public void action(Map<String, Object> params) {
        Activity activity = (Activity) params.get("cn.calsaza.business.Constant.activity");
        String userId = (String) params.get("cn.calsaza.business.Constant.userId");
        // A null or empty id means there is no user, so no request is sent.
        if (TextUtils.isEmpty(userId)) return;
        PushAgent.getInstance(activity).deleteAlias(userId, ALIAS_TYPE,
                (isSuccess, message) -> Logger.i("deleteAlias " + userId + " success=" + isSuccess + " " + message));
    }
}
