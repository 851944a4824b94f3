/*
 * Drives real screens built by Robolectric to check what BaseActivity does for them: sharing, the
 * online check on resume, logout and push tokens. It also covers the back key, status bar, font
 * scale, swipe-back and code matching. Each screen is built through start, which keeps its
 * controller so close can shut every screen after each test. The stub site server answers the
 * screens' requests, except where backKey and screenFrame point the site address at a
 * MockWebServer with nothing queued. onlineCheck subscribes this object to EventBus to catch the
 * page refresh.
 */
package cn.calsaza.uikit;

import static cn.calsaza.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.CookieManager;

import cn.calsaza.TestSupport;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.function.receiver.PushUnBindReceiver;
import cn.calsaza.function.util.AccountUtils;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.MultiLanguageUtils;
import cn.calsaza.nativeui.common.event.EventOnPageRefresh;
import cn.calsaza.nativeui.realm.HNUserInfo;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnGetPushToken;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.splash.SplashActivity;
import cn.calsaza.uikit.ui.splash.WelcomeActivity;

import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's jobs in real screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Every controller started in a test, closed after it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds no queued responses; screens pointed here get nothing from it.
     */
    private final MockWebServer silent = new MockWebServer();
    /**
     * Set by onRefresh when the offline logout posts a page refresh.
     */
    private boolean refreshed;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startSite();
    }

    @After
    public void close() throws Exception {
        screens.forEach(ActivityController::close);
        silent.shutdown();
        // Only onlineCheck registers this object.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(EventOnPageRefresh event) {
        refreshed = true;
    }

    /** Keys come from loginInfo or are empty; the dialog shares or copies the link. */
    @Test
    public void share() {
        BaseActivity a = start(WelcomeActivity.class).get();
        AppConfigModel.Login login = new AppConfigModel.Login();
        // Each key is a JSON text: QQ uses appid and appkey, WeChat appid and appsecret, Sina akey
        // and skey. openShare reads each pair into the platform config.
        login.setQQ("{\"appid\":\"q1\",\"appkey\":\"q2\"}");
        login.setWechat("{\"appid\":\"w1\",\"appsecret\":\"w2\"}");
        login.setSina("{\"akey\":\"s1\",\"skey\":\"s2\"}");
        AppInfoModel.INSTANCE.loginInfo = login;
        a.openShare("T", "D", "http://s/a", "");
        // keys lists the QQ, WeChat and Sina pairs in that order.
        assertEquals("[[q1, q2], [w1, w2], [s1, s2]]", keys());
        // Item 1 of the share dialog shares to WeChat and item 4 copies the link, as the
        // assertions after each choice show.
        choose(1);
        ShareAction shared = UMShareAPI.get(a).getLastShare();
        assertEquals("WEIXIN T D http://s/a", shared.getPlatform() + " " + shared.getMedia().getTitle() + " "
                + shared.getMedia().getDescription() + " " + shared.getMedia().getUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        AppInfoModel.INSTANCE.loginInfo = null;
        a.openShare("T", "D", "http://s/b", "");
        // With no loginInfo, every key is an empty string rather than null.
        assertEquals("[[, ], [, ], [, ]]", keys());
        choose(4);
        ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("http://s/b", clip.getItemAt(0).getText().toString());
    }

    /** Resuming logs out an offline user with a toast; an online one stays. */
    @Test
    public void onlineCheck() {
        // Registered so onRefresh sees the refresh that the offline logout posts.
        EventBus.getDefault().register(this);
        save("1001");
        ActivityController<?> c = start(WelcomeActivity.class);
        // Waits for the first online check, logged under the calsaza tag, to find user 1001
        // online.
        waitFor(() -> ShadowLog.getLogsForTag("calsaza").stream().anyMatch(l -> l.msg.contains("online=true")));
        assertEquals("1001", AccountUtils.getHNUserInfo().getUserId());
        String fallback = app.getString(R.string.toast_account_offline);
        String text = "{\"siteConfig\":{\"toast_account_offline\":\"离线\"}}";
        // Each round saves user 1002, whom the check finds offline. With no language JSON the
        // toast uses the string resource; with a siteConfig holding toast_account_offline it uses
        // that text.
        for (String[] lang : new String[][]{{null, fallback}, {text, "离线"}}) {
            MultiLanguageUtils.saveMultiLanguageJson(app, lang[0]);
            save("1002");
            // Pausing and resuming reruns the check, so the user must be saved before it.
            c.pause().resume();
            waitFor(() -> AccountUtils.getHNUserInfo() == null);
            assertTrue(refreshed);
            assertEquals(lang[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** logout revokes auth, push alias, IM, user and cookies. */
    @Test
    public void logout() {
        BaseActivity a = start(WelcomeActivity.class).get();
        // Sets up a QQ authorization for logout to revoke, using a proxy listener whose every
        // method returns null.
        UMShareAPI.get(a).getPlatformInfo(a, SHARE_MEDIA.QQ, (UMAuthListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{UMAuthListener.class}, (p, m, x) -> null));
        PushAgent.getInstance(a).addAlias("1001", PushUnBindReceiver.ALIAS_TYPE, (ok, msg) -> { });
        RongIMClient.getInstance().connect("im");
        save("1001");
        HttpUrl url = HttpUrl.get("http://c/");
        // The cookie is stored both in CookieRealmHelper and in the WebView's CookieManager, and
        // logout must clear both.
        CookieRealmHelper.INSTANCE.saveFromResponse(url, List.of(Cookie.parse(url, "sid=1")));
        CookieManager.getInstance().setCookie(url.toString(), "sid=1");
        // Idles so the posted setup work finishes before logout.
        idle();
        a.logout();
        // Idles again so the steps logout posts run before the checks.
        idle();
        assertFalse(UMShareAPI.get(a).isAuthorize(a, SHARE_MEDIA.QQ));
        assertFalse(PushAgent.getInstance(a).hasAlias("1001", PushUnBindReceiver.ALIAS_TYPE));
        assertFalse(RongIMClient.getInstance().isConnected());
        assertNull(AccountUtils.getHNUserInfo());
        assertTrue(CookieRealmHelper.INSTANCE.loadForRequest(url).isEmpty());
        assertNull(CookieManager.getInstance().getCookie(url.toString()));
    }

    /** A push token is kept with the saved setting's status. */
    @Test
    public void pushToken() {
        start(WelcomeActivity.class);
        for (String status : new String[]{"off", "on"}) {
            // commit writes the flag before the event is posted. The event's token is the word
            // itself, and pushStatus is expected to be on or off from the flag, so the pair reads
            // offoff, then onon.
            app.getSharedPreferences("account", 0).edit().putBoolean("push_status", status.equals("on")).commit();
            EventBus.getDefault().post(new EventOnGetPushToken(status));
            assertEquals(status + status, AppInfoModel.INSTANCE.pushToken + AppInfoModel.INSTANCE.pushStatus);
        }
    }

    /** Back is ignored on Splash and Welcome; a quick second press on Home exits the live screens. */
    @Test
    public void backKey() {
        // Home's requests go to the silent server, so nothing Home loads is answered during this
        // test.
        BaseServerClient.siteAddress = silent.url("/").toString();
        // A screen destroyed before the exit must stay unfinished, so the exit reaches only live
        // screens.
        BaseActivity closed = start(WelcomeActivity.class).destroy().get();
        BaseActivity welcome = start(WelcomeActivity.class).get();
        BaseActivity splash = start(SplashActivity.class).get();
        BaseActivity home = start(HomeActivity.class).get();
        welcome.onBackPressed();
        splash.onBackPressed();
        assertFalse(welcome.isFinishing() || splash.isFinishing());
        for (int i = 0; i < 2; i++) {
            long t = System.currentTimeMillis();
            // Waiting over 2100 ms lets the previous press expire, so each press counts as a first
            // one and only shows the toast.
            waitFor(() -> System.currentTimeMillis() - t > 2100);
            ShadowToast.reset();
            home.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
        }
        // A press right after the second toast falls within the window and finishes Home, Welcome
        // and Splash.
        home.onBackPressed();
        assertTrue(home.isFinishing() && welcome.isFinishing() && splash.isFinishing());
        assertFalse(closed.isFinishing());
    }

    /** Swipe-back finishes screens; only Home is immersive; font scale stays 1. */
    @Test
    public void screenFrame() {
        // The 1.3 scale is set before the screens start, yet each screen's configuration must
        // still read 1.
        RuntimeEnvironment.setFontScale(1.3f);
        BaseServerClient.siteAddress = silent.url("/").toString();
        // Home alone gets a transparent status bar.
        assertEquals(Color.TRANSPARENT, start(HomeActivity.class).get().getWindow().getStatusBarColor());
        BaseActivity a = start(WelcomeActivity.class).get();
        for (BaseActivity s : new BaseActivity[]{a, start(SplashActivity.class).get()}) {
            assertNotEquals(Color.TRANSPARENT, s.getWindow().getStatusBarColor());
            assertEquals(1f, s.getResources().getConfiguration().fontScale, 0f);
        }
        drag(a);
        assertTrue(a.isFinishing());
        a = start(WelcomeActivity.class).get();
        // With swipe-back off the same drag leaves the screen open, but scrollToFinishActivity
        // still finishes it once the looper runs.
        a.setSwipeBackEnable(false);
        drag(a);
        assertFalse(a.isFinishing());
        a.scrollToFinishActivity();
        idle();
        assertTrue(a.isFinishing());
    }

    /** Only the fixed module and home-nav codes match. */
    @Test
    public void codes() {
        BaseActivity a = start(WelcomeActivity.class).get();
        StringBuilder found = new StringBuilder();
        for (String c : new String[]{"house", "job", "info", "waimai", "article", "tieba", "index", "member", null}) {
            found.append(a.isOriginModuleCode(c) ? "m" : "").append(a.isHomeNavCode(c) ? "n" : "").append(' ');
        }
        // The six module codes give m, index and member give n, and null matches neither, so every
        // entry ends in one space.
        assertEquals("m m m m m m n n  ", found.toString());
    }

    private <T extends BaseActivity> ActivityController<T> start(Class<T> type) {
        // setup takes the screen from create through resume to visible, and the controller is kept
        // for close.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        screens.add(c);
        return c;
    }

    /**
     * Saves a user with only the id set as the signed-in account.
     */
    private static void save(String id) {
        HNUserInfo user = new HNUserInfo();
        user.setUserId(id);
        AccountUtils.saveHNUserInfo(user);
    }

    /**
     * Reads back the key pair that sharing set up for QQ, WeChat and Sina, rendered as nested
     * lists.
     */
    private static String keys() {
        return Arrays.deepToString(new Object[]{PlatformConfig.getKeys(SHARE_MEDIA.QQ),
                PlatformConfig.getKeys(SHARE_MEDIA.WEIXIN), PlatformConfig.getKeys(SHARE_MEDIA.SINA)});
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next second, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Idles so the dialog shows, clicks the item at that index, then idles so the chosen action
     * runs.
     */
    private static void choose(int item) {
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    /**
     * Swipes at y 100 from x 2, at the left edge, to the middle of the decor view, then idles so
     * the finish can run.
     */
    private static void drag(BaseActivity a) {
        int x = a.getWindow().getDecorView().getWidth() / 2;
        int[][] moves = {{MotionEvent.ACTION_DOWN, 2}, {MotionEvent.ACTION_MOVE, x}, {MotionEvent.ACTION_UP, x}};
        for (int[] e : moves) {
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 100, 0));
        }
        idle();
    }
}
