/*
 * Exposes a QQ login to the web page under the handler name "qqLogin", registered when a
 * "type_qq_login" action arrives. Each call starts the status listener and runs a QQLoginCommand
 * with the activity and an auth listener. The listener reports back as JSON: code 0 with the
 * returned map as data, 1 with an error message, or -1 with "cancel".
 */
package cn.calsaza.business.store;

import cn.calsaza.business.actions.QQAction;
import cn.calsaza.business.store.base.Store;
import cn.calsaza.function.command.QQLoginCommand;
import cn.calsaza.function.receiver.QQLoginReceiver;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class QQStore extends Store<QQAction> {

    @Override
    public void onAction(QQAction action) {
        // The base store handles the action first. A null type then throws NullPointerException in
        // the switch, and any type other than the login one is ignored.
        super.onAction(action);
        String type = action.getType();
        switch (type) {
            case "type_qq_login":
                qqLogin();
                break;
        }
    }

    private void qqLogin() {
        webView.registerHandler("qqLogin", (data, function) -> {
            // Returns silently when no status listener is set, leaving the page's callback
            // uncalled.
            if (statusListener == null) return;
            statusListener.start();

            UMAuthListener umAuthListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", 0);
                    JSONObject infoObj = new JSONObject();
                    // Every entry of the result map is copied as is, so {openid=a1} becomes
                    // "data":{"openid":"a1"}.
                    for (String s : map.keySet()) {
                        infoObj.put(s, map.get(s));
                    }
                    resultObj.put("data", infoObj);
                    function.onCallBack(resultObj.toJSONString());
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", 1);
                    // Falls back to "unknown error" when no throwable is given.
                    resultObj.put("error", throwable == null ? "unknown error" : throwable.getMessage());
                    function.onCallBack(resultObj.toJSONString());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", -1);
                    resultObj.put("msg", "cancel");
                    function.onCallBack(resultObj.toJSONString());
                }
            };
            // These two entries are the command's only inputs from here; the last doCommand
            // argument is null.
            Map<String, Object> map = new HashMap<>();
            map.put("cn.calsaza.business.Constant.activity", activity);
            map.put("cn.calsaza.business.Constant.umAuthListener", umAuthListener);
            control.doCommand(new QQLoginCommand(new QQLoginReceiver()), map, null);
        });
    }

}
