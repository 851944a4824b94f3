package cn.calsaza.business.actions.base;

import android.app.Activity;

import cn.calsaza.function.listener.StatusListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.Map;

/**
 * A typed request for a store. It carries the creator's activity, web view and status listener so
 * the store can act on them.
 */
public class Action {

    private final String type;
    private final Map<String, Object> data;
    private final Activity activity;
    private final BridgeWebView webView;
    private final StatusListener statusListener;

    public Action(String type, Map<String, Object> data, Activity activity, BridgeWebView webView,
                  StatusListener statusListener) {
        this.type = type;
        this.data = data;
        this.activity = activity;
        this.webView = webView;
        this.statusListener = statusListener;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Activity getActivity() {
        return activity;
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }
}
