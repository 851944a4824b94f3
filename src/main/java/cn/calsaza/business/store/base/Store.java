package cn.calsaza.business.store.base;

import android.app.Activity;

import cn.calsaza.business.actions.base.Action;
import cn.calsaza.function.command.base.Control;
import cn.calsaza.function.listener.StatusListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Base for stores: keeps the activity, web view and status listener of the latest action.
 */
public abstract class Store<T extends Action> {

    protected Activity activity;
    protected BridgeWebView webView;
    protected StatusListener statusListener;
    protected Control control = Control.INSTANCE;

    public void onAction(T action) {
        activity = action.getActivity();
        webView = action.getWebView();
        statusListener = action.getStatusListener();
    }
}
