/*
 * Adds nothing to Action; ActionsCreator builds one for the QQ login, with type type_qq_login, and
 * sends it to the store registered under store_qq.
 */
package cn.calsaza.business.actions;

import android.app.Activity;

import cn.calsaza.business.actions.base.Action;
import cn.calsaza.function.listener.StatusListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.Map;

public class QQAction extends Action {

    public QQAction(String type, Map<String, Object> data, Activity activity, BridgeWebView webView,
                    StatusListener statusListener) {
        super(type, data, activity, webView, statusListener);
    }
}
