/*
 * Turns login and UMeng setup requests into Actions that carry this creator's activity, web view
 * and listener, and hands each to the default HNDispatcher under a fixed store key. The with*
 * setters fill one key map and return this for chaining, so they belong before init_umeng, which
 * sends that map as its data. Each login sends a fresh empty map. A store must be registered on
 * the default dispatcher first, or its action is dropped.
 */
package cn.calsaza.business.actions.base;

import android.app.Activity;

import cn.calsaza.business.actions.FacebookAction;
import cn.calsaza.business.actions.QQAction;
import cn.calsaza.business.actions.WeiboAction;
import cn.calsaza.business.dispatcher.HNDispatcher;
import cn.calsaza.function.listener.StatusListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds actions for the activity and web view it was made with and sends each one to the store
 * registered for it.
 */
public class ActionsCreator {

    private final Activity activity;
    private final BridgeWebView webView;
    private final StatusListener statusListener;
    private final HNDispatcher dispatcher = HNDispatcher.getDefault();
    /**
     * A key whose setter was never called is absent, so the UMeng store reads null for it.
     * init_umeng sends this same map, not a copy.
     */
    private final Map<String, Object> umengKeys = new HashMap<>();

    public ActionsCreator(Activity activity, BridgeWebView webView, StatusListener statusListener) {
        this.activity = activity;
        this.webView = webView;
        this.statusListener = statusListener;
    }

    public ActionsCreator withQQAppId(String appId) {
        umengKeys.put("qqAppId", appId);
        return this;
    }

    public ActionsCreator withQQAppKey(String appKey) {
        umengKeys.put("qqAppKey", appKey);
        return this;
    }

    public ActionsCreator withWechatAppId(String appId) {
        umengKeys.put("wechatAppId", appId);
        return this;
    }

    public ActionsCreator withWechatSecret(String secret) {
        umengKeys.put("wechatSecret", secret);
        return this;
    }

    public ActionsCreator withWeiboAkey(String akey) {
        umengKeys.put("weiboAkey", akey);
        return this;
    }

    public ActionsCreator withWeiboSkey(String skey) {
        umengKeys.put("weiboSkey", skey);
        return this;
    }

    /**
     * Sends the keys gathered by the with* calls to the UMeng store.
     */
    public void init_umeng() {
        // HNDispatcher calls the store on this thread before returning, so the keys are read right
        // here.
        dispatcher.dispatch("store_umeng", new Action("init_umeng", umengKeys, activity, webView, statusListener));
    }

    public void qqLogin() {
        // The data map is new and empty; the action carries only its type and the creator's
        // references.
        dispatcher.dispatch("store_qq", new QQAction("type_qq_login", new HashMap<>(), activity, webView, statusListener));
    }

    public void weiboLogin() {
        dispatcher.dispatch("store_weibo", new WeiboAction("type_weibo_login", new HashMap<>(), activity, webView, statusListener));
    }

    public void facebookLogin() {
        dispatcher.dispatch("store_facebook", new FacebookAction("type_facebook_login", new HashMap<>(), activity, webView, statusListener));
    }
}
