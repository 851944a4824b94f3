/*
 * Drives the launch flow from SplashActivity, the home page's web view and the login handlers it
 * exposes to JavaScript, all against the stub site server. launch builds Splash, waits until it
 * finishes and returns the intent it started. openHome builds Home with a config whose android
 * index is the stub's index page, then waits for the update dialog. call invokes a handler through
 * the bridge's JavaScript entry, waits for the evaluated script naming that handler, and parses
 * the JSON answer it carries.
 */
package cn.calsaza.uikit;

import static cn.calsaza.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.calsaza.business.actions.base.ActionsCreator;
import cn.calsaza.business.dispatcher.HNDispatcher;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.business.store.QQStore;
import cn.calsaza.TestSupport;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeFragment;
import cn.calsaza.uikit.ui.splash.SplashActivity;
import cn.calsaza.uikit.ui.splash.WelcomeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.umeng.socialize.UMShareAPI;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SiteServer;

/** Start-up, the home page with its update check, and the page's logins. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * The three handlers that the failure and cancel tests walk through.
     */
    private static final String[] LOGINS = {"qqLogin", "sinaLogin", "facebookLogin"};
    private static SiteServer server;
    /**
     * Set by openHome for call to use.
     */
    private BridgeWebView webView;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startSite();
    }

    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash finishes whether its config load succeeds or fails, as
        // failedLoadGoesOnWithoutConfig shows.
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    private HomeActivity openHome() {
        AppConfigModel config = new AppConfigModel();
        config.setAndroidIndex(server.url() + "/index.html");
        // The config rides in the intent under EXTRA_APP_CONFIG, the same extra Welcome passes on
        // to Home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra(BaseActivity.EXTRA_APP_CONFIG, config)).setup().get();
        webView = ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container)).getWebView();
        // Waiting for the dialog ensures the version check has answered before a test goes on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return home;
    }

    private static BridgeWebView.Entry entry(BridgeWebView view) {
        // Reads the object the bridge registered with the web view under its interface name.
        return (BridgeWebView.Entry) shadowOf(view).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
    }

    private JSONObject call(String handler) {
        // The callback id is the handler's name, so once the answer comes the evaluated script
        // contains that name.
        entry(webView).callHandler(handler, "{}", handler);
        waitFor(() -> ("" + shadowOf(webView).getLastEvaluatedJavascript()).contains(handler));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script carries the answer as an escaped JSON string that starts after the first
        // comma, space and quote and ends three characters before the end. The slice keeps that
        // string and unescapes its quotes.
        return JSON.parseObject(js.substring(js.indexOf(", \"") + 3, js.length() - 3).replace("\\\"", "\""));
    }

    /** A first launch takes the config through welcome to home; the next goes home. */
    @Test
    public void firstLaunchWelcomesThenLaterLaunchesGoHome() {
        // Clearing loginInfo first lets the later assertion show that Welcome set it from the
        // loaded config.
        AppInfoModel.INSTANCE.loginInfo = null;
        Intent intent = launch();
        assertEquals(WelcomeActivity.class, shadowOf(intent).getIntentClass());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals(server.url() + "/index.html", welcome.appConfig.getAndroidIndex());
        assertEquals(welcome.appConfig.getLoginConnect().getSina(), AppInfoModel.INSTANCE.loginInfo.getSina());
        // Entering passes the same config on to Home, and a second launch afterwards goes straight
        // to Home.
        welcome.findViewById(R.id.btn_enter).performClick();
        intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class, shadowOf(intent).getIntentClass());
        assertEquals(welcome.appConfig, intent.getSerializableExtra(BaseActivity.EXTRA_APP_CONFIG));
        assertEquals(HomeActivity.class, shadowOf(launch()).getIntentClass());
    }

    /** A failed config load still opens the next screen, with no config. */
    @Test
    public void failedLoadGoesOnWithoutConfig() throws Exception {
        // Binding and then closing a socket yields a local port with nothing listening, so the
        // config request fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        BaseServerClient.siteAddress = "http://127.0.0.1:" + closed.getLocalPort();
        assertNull(launch().getSerializableExtra(BaseActivity.EXTRA_APP_CONFIG));
    }

    /** Home shows the android index page and the newer version's update dialog. */
    @Test
    public void homeShowsIndexPageAndUpdateDialog() {
        openHome();
        assertEquals(server.url() + "/index.html", shadowOf(webView).getLastLoadedUrl());
        // The title ends with the newer version that the stub site reports.
        assertEquals("发现新版本 1.3.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    /** qqLogin answers code 0 with the QQ user. */
    @Test
    public void qqLogin() {
        openHome();
        assertEquals(JSON.parseObject("{'code':0,'data':{'platform':'QQ','uid':'qq_uid'}}"), call("qqLogin"));
    }

    /** sinaLogin answers code 0 with the Weibo user. */
    @Test
    public void sinaLogin() {
        openHome();
        assertEquals(JSON.parseObject("{'code':0,'data':{'platform':'SINA','uid':'sina_uid'}}"), call("sinaLogin"));
    }

    /** facebookLogin answers code 0 with the Facebook user. */
    @Test
    public void facebookLogin() {
        openHome();
        assertEquals(JSON.parseObject("{'code':0,'data':{'platform':'FACEBOOK','uid':'facebook_uid'}}"),
                call("facebookLogin"));
    }

    /** A failed auth answers code 1 with the error on every login. */
    @Test
    public void failedLoginAnswersError() {
        HomeActivity home = openHome();
        for (String handler : LOGINS) {
            // failNext makes the next auth fail with this exception, whose message becomes the
            // error field.
            UMShareAPI.get(home).failNext(new RuntimeException("x"));
            assertEquals(JSON.parseObject("{'code':1,'error':'x'}"), call(handler));
        }
    }

    /** A cancelled auth answers code -1 and cancel on every login. */
    @Test
    public void cancelledLoginAnswersCancel() {
        HomeActivity home = openHome();
        for (String handler : LOGINS) {
            // cancelNext makes the next auth end as cancelled.
            UMShareAPI.get(home).cancelNext();
            assertEquals(JSON.parseObject("{'code':-1,'msg':'cancel'}"), call(handler));
        }
    }

    /** A store with no status listener drops the call. */
    @Test
    public void callWithoutListenerIsDropped() {
        HomeActivity home = openHome();
        BridgeWebView own = new BridgeWebView(home);
        // The QQ store is registered, and the creator is built on a fresh web view with null as
        // its third argument, so the call reaches no status listener.
        HNDispatcher.getDefault().register("store_qq", new QQStore());
        new ActionsCreator(home, own, null).qqLogin();
        entry(own).callHandler("qqLogin", "{}", "cb");
        // Idling runs everything posted, so the null below means no script was ever sent, not
        // merely none yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(own).getLastEvaluatedJavascript());
    }
}
