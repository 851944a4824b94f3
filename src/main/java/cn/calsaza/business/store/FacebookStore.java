/*
 * Exposes a Facebook login to the web page: a "type_facebook_login" action registers a
 * "facebookLogin" handler on webView. Each call of that handler starts the status listener and
 * passes an auth listener with the activity to a FacebookCommand through control. The outcome goes
 * back through the handler's callback as JSON, with code 0 plus data, 1 plus error, or -1 on
 * cancel.
 */
package cn.calsaza.business.store;

import cn.calsaza.business.actions.FacebookAction;
import cn.calsaza.business.store.base.Store;
import cn.calsaza.function.command.FacebookCommand;
import cn.calsaza.function.receiver.FacebookReceiver;
import cn.calsaza.function.util.Logger;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class FacebookStore extends Store<FacebookAction> {

    /**
     * type must be non-null, because a switch on a null String throws NullPointerException. Other
     * types do nothing beyond super.onAction.
     */
    @Override
    public void onAction(FacebookAction action) {
        super.onAction(action);
        String type = action.getType();
        switch (type) {
            case "type_facebook_login":
                facebookLogin();
                break;
        }
    }

    private void facebookLogin() {
        Logger.i("FacebookStore is login");
        webView.registerHandler("facebookLogin", (data, function) -> {
            // Without a status listener the handler returns at once, so the callback never fires
            // and the page gets no reply.
            if (statusListener == null) return;
            statusListener.start();

            UMAuthListener umAuthListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Logger.i("onComplete====" + Thread.currentThread().getId());
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", 0);
                    JSONObject infoObj = new JSONObject();
                    // Copies each returned entry into data, so {uid=42} yields
                    // {"code":0,"data":{"uid":"42"}}.
                    for (String s : map.keySet()) {
                        infoObj.put(s, map.get(s));
                    }
                    resultObj.put("data", infoObj);
                    function.onCallBack(resultObj.toJSONString());
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Logger.i("onError" + Thread.currentThread().getId());
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", 1);
                    // A null throwable still produces a message, so error is always set.
                    resultObj.put("error", throwable == null ? "unknown error" : throwable.getMessage());
                    function.onCallBack(resultObj.toJSONString());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Logger.i("onCancel" + Thread.currentThread().getId());
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", -1);
                    resultObj.put("msg", "cancel");
                    function.onCallBack(resultObj.toJSONString());
                }
            };
            // The activity and listener reach the command only through this map, under these
            // literal keys.
            Map<String, Object> map = new HashMap<>();
            map.put("cn.calsaza.business.Constant.activity", activity);
            map.put("cn.calsaza.business.Constant.umAuthListener", umAuthListener);
            control.doCommand(new FacebookCommand(new FacebookReceiver()), map, null);
        });
    }

}
