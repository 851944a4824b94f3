/*
 * Gives every app screen swipe-back, a fixed default font scale, a transparent status bar and a
 * periodic online check of the saved user. onCreate adds the instance to a static list, reads the
 * config extra and subscribes to EventBus; onDestroy undoes the list entry and the subscription.
 * onResume points the shared handler at this screen and schedules a 30-second poll on a pool
 * thread that posts back to the main looper. onPause removes pending messages and cancels the
 * poll. When the server reports the user offline, handleUserStatus runs logout, posts a page
 * refresh event and shows a toast.
 */
package cn.calsaza.uikit.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import cn.calsaza.business.actions.base.ActionsCreator;
import cn.calsaza.business.dispatcher.HNDispatcher;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.business.store.UMengStore;
import cn.calsaza.business.store.base.Store;
import cn.calsaza.function.command.LogoutCommand;
import cn.calsaza.function.command.PushUnBindCommand;
import cn.calsaza.function.command.base.Control;
import cn.calsaza.function.listener.StatusListener;
import cn.calsaza.function.receiver.LogoutReceiver;
import cn.calsaza.function.receiver.PushUnBindReceiver;
import cn.calsaza.function.util.AccountUtils;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.MultiLanguageUtils;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.concurrency.ScheduleThreadPoolManager;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.event.EventOnPageRefresh;
import cn.calsaza.nativeui.common.handler.HNWeakHandler;
import cn.calsaza.nativeui.helper.HNMsgKit;
import cn.calsaza.nativeui.realm.HNUserInfo;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.nativeui.server.resp.HNUserInfoResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.common.event.EventOnGetPushToken;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.uikit.ui.splash.SplashActivity;
import cn.calsaza.uikit.ui.splash.WelcomeActivity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for app screens. It adds swipe-back through SwipeBackActivityHelper, pins the font scale to
 * default and makes the status bar transparent. While resumed, it checks every 30 seconds whether
 * the logged-in user is still online. Every live instance is kept in a static list that exit()
 * finishes.
 */
public abstract class BaseActivity extends FragmentActivity implements SwipeBackActivityBase {

    /**
     * Shared by all instances. Each onResume points it at the resumed activity, so the status check
     * never runs on a screen that is gone.
     */
    private static BaseHandler mHandler;
    /**
     * Message code that BaseHandler turns into a handleUserStatus call; any other code is ignored.
     */
    private static final int MSG_CHECK_USER_STATUS = 100;
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so it spans all screens: onCreate adds, onDestroy removes, and finishAll finishes
     * every entry and then empties it.
     */
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * Created in onCreate; findViewById tests it for null because the framework may look up views
     * before onCreate has run.
     */
    private SwipeBackActivityHelper mHelper;
    /**
     * Stores registered through registerStore go to this default dispatcher.
     */
    private HNDispatcher dispatcher = HNDispatcher.getDefault();

    /**
     * Shared singleton: onGetPushToken writes its push fields and openShare reads its login keys.
     */
    protected AppInfoModel appInfo = AppInfoModel.INSTANCE;

    /**
     * Stays null until onCreate reads the extra, and stays null when the launching Intent carried
     * none.
     */
    public AppConfigModel appConfig = null;

    /**
     * The Intent extra under which a screen hands the config to the next one.
     */
    public static final String EXTRA_APP_CONFIG = "appConfig";

    /**
     * One client per screen, used only for the user lookup in handleUserStatus.
     */
    private HNClientFactory clientFactory = new HNClientFactory();

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always count as a first press.
     */
    private static long lastClickTime = 0;

    /**
     * Runs on the pool thread and only posts a message, so handleUserStatus runs on the main
     * looper. It reads the static mHandler when it runs, and onResume sets that before it
     * schedules this task.
     */
    private static final Runnable mCheckUserStatusTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_CHECK_USER_STATUS);
        }
    };
    /**
     * Kept per instance so onPause cancels exactly the poll that this screen's onResume scheduled.
     */
    private ScheduledFuture mCheckUserStatusFuture;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A changed system font scale reaches this callback; calling getResources first resets the
        // configuration before super handles it.
        if (newConfig.fontScale != 1) //非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources()//禁止app字体大小跟随系统字体大小调节
    {
        Resources resources = super.getResources();
        // Any scale other than 1 triggers the reset, for example 1.3 becomes 1.0. The new
        // Configuration holds default values in every field, not only fontScale.
        if (resources.getConfiguration().fontScale != 1)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Splash and welcome layouts keep their window as is; every other layout hides the soft
        // keyboard on entry and gets the immersive status bar. Only this int overload of
        // setContentView applies it.
        if ((R.layout.activity_splash != layoutResID) && (R.layout.activity_welcome != layoutResID)) {
            Window window = getWindow();
            if (null != window) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            setImmersiveStatusBar(this);
        }
    }

    /**
     * Reads the platform's own status bar dimension and returns 0 when the resource id cannot be
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Nothing changes below KitKat. From 21 the translucent flag gives way to an app-drawn
     * transparent bar. From 23 the visibility call replaces the earlier flags, dropping
     * LAYOUT_STABLE and adding dark status icons.
     */
    private void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //21
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //由应用绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //状态栏颜色
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //23
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            // On N and above, a private DecorView field that tints the bar is set to transparent
            // by reflection; if the class or field is missing, only a stack trace is printed and
            // the tint stays. Below N the translucent flag is OR-ed back into the window
            // attributes, so on API 19 to 23 it is set when this method returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Class<?> decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClass.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            } else {
                WindowManager.LayoutParams localLayoutParams;
                localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * finish() only schedules destruction, so the later onDestroy calls remove from the list after
     * this loop and the clear are done.
     */
    private void finishAll() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    @SuppressWarnings("unchecked")
    protected final <E extends View> E getView(int id) {
        return (E) findViewById(id);
    }

    /**
     * Registers the store with the shared dispatcher under the given key.
     */
    protected void registerStore(String key, Store obj) {
        dispatcher.register(key, obj);
    }

    /**
     * Empty hook for subclasses to register their stores.
     */
    protected void registerStores() {

    }

    /**
     * Empty hook for subclasses to load their data.
     */
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onPostCreate, getSwipeBackLayout and the findViewById
        // fallback use it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        activityList.add(this);
        appConfig = (AppConfigModel) getIntent().getSerializableExtra(EXTRA_APP_CONFIG);
        // Registration needs at least one @Subscribe method; onGetPushToken gives every subclass
        // one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the static list from holding destroyed screens; after finishAll this finds nothing
        // to remove.
        activityList.remove(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the shared handler with one bound to this screen, before the poll is scheduled,
        // so the first post reaches this activity.
        mHandler = new BaseHandler(Looper.getMainLooper(), this);
        // Delay 0 runs the first check at once. Later runs start 30 seconds after the previous one
        // ends, not on a fixed clock.
        mCheckUserStatusFuture = ScheduleThreadPoolManager.getInstance()
                .scheduleWithFixedDelay(mCheckUserStatusTask, 0, 30, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a check that is already queued, so it does not run on a paused screen. Cancelling
        // the future stops new posts.
        mHandler.removeCallbacksAndMessages(null);
        ScheduleThreadPoolManager.getInstance().cancelTask(mCheckUserStatusFuture);
    }

    @Override
    public void onBackPressed() {
        // 欢迎页和启动页屏蔽返回键
        if (this instanceof WelcomeActivity || this instanceof SplashActivity) {

        } else if (this instanceof HomeActivity) {
            // On the home screen, back goes through the two-press exit check instead of closing
            // the screen.
            exit();
        } else {
            try {
                // An IllegalStateException from the default back handling is logged instead of
                // crashing the app.
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Log.e(TAG, "onBackPressed exception:" + e);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views not found in the content tree are looked up in the swipe-back layout.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first, so the screen beneath shows while this one slides
        // away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }


    // 检查登录用户的 online 状态，不在线时退出登录并提示
    private void handleUserStatus() {
        // With no saved user the check sends no request.
        HNUserInfo hnUserInfo = AccountUtils.getHNUserInfo();
        if (hnUserInfo == null) return;
        String userId = hnUserInfo.getUserId();
        clientFactory.getUserInfo(userId, new HNCallback<HNUserInfoResp, HNError>() {
            @Override
            public void onSuccess(HNUserInfoResp hnUserInfoResp) {
                Logger.i(TAG + ", handleUserStatus  online=" + hnUserInfoResp.isOnline());
                // Only an explicit offline answer logs out; onFail is empty, so network errors
                // leave the session alone.
                if (!hnUserInfoResp.isOnline()) {
                    logout();
                    EventBus.getDefault().post(new EventOnPageRefresh());
                    String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
                    Gson gson = new Gson();
                    // Gson returns null for a null JSON string. That case, or a missing site
                    // config, falls back to the bundled offline string.
                    MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLanguage, MultiLanguageTextResp.class);
                    TextSiteConfigResp siteConfig = null;
                    if (multiLanguageTextResp != null) {
                        siteConfig = multiLanguageTextResp.getSiteConfig();
                    }
                    String toastString = siteConfig == null ? getString(R.string.toast_account_offline) : siteConfig.getTextToastAccountOffline();
                    Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(HNError error) {

            }
        });

    }


    // 退出登录
    public void logout() {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        // One map feeds both commands; the commands look up their inputs under these string keys.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cn.calsaza.business.Constant.activity", this);
        paramsMap.put("cn.calsaza.business.Constant.umAuthListener", umAuthListener);
        // 推送解绑需要用到 userId
        HNUserInfo hnUserInfo = AccountUtils.getHNUserInfo();
        // An empty userId is passed when no user is saved.
        String userId = hnUserInfo != null ? hnUserInfo.getUserId() : "";
        paramsMap.put("cn.calsaza.business.Constant.userId", userId);
        // The server-side logout and push unbind run while the user info still exists, and local
        // user data and cookies are cleared after them.
        Control.INSTANCE.doCommand(new LogoutCommand(new LogoutReceiver()), paramsMap, null);
        // 解绑推送
        Control.INSTANCE.doCommand(new PushUnBindCommand(new PushUnBindReceiver()), paramsMap, null);
        HNMsgKit.logout();
        // 清除用户信息
        AccountUtils.clearHNUserInfo();
        // 清除Cookie
        CookieRealmHelper.clearUserCookie(getApplicationContext());
        CookieUtils.removeCookie(getApplicationContext());
    }

    /**
     * True only for these six module codes; a null code gives false because equals is called on
     * the literals.
     */
    public boolean isOriginModuleCode(String code) {
        if ("house".equals(code)) {
            return true;
        }
        if ("job".equals(code)) {
            return true;
        }
        if ("info".equals(code)) {
            return true;
        }
        if ("waimai".equals(code)) {
            return true;
        }
        if ("article".equals(code)) {
            return true;
        }
        if ("tieba".equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * True only for the two home navigation codes; null gives false.
     */
    public boolean isHomeNavCode(String code) {
        if ("index".equals(code)) {
            return true;
        }
        if ("member".equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * Static nested class, so it keeps no implicit reference to an outer instance; the activity
     * arrives as the ref argument.
     */
    private static class BaseHandler extends HNWeakHandler<BaseActivity> {

        public BaseHandler(Looper looper, BaseActivity ref) {
            super(looper, ref);
        }

        @Override
        protected void handleMessage(BaseActivity ref, Message msg) {
            switch (msg.what) {
                case MSG_CHECK_USER_STATUS:
                    ref.handleUserStatus();
                    break;
            }
        }
    }

    protected void exit() {
        long currentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last recorded one shows the toast and records the
        // time. Example: a press at 10000 with 0 stored shows the toast and stores 10000; a press
        // at 11500 (1500 ms later) finishes every screen; a press at 13000 instead would show the
        // toast again.
        if ((currentTime - lastClickTime) > 2000) {
            lastClickTime = currentTime;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finishAll();
        }
    }

    // region --------------- 分享 ---------------

    public void openShare(String title, String des, String url, String imgUrl) {
        // A new store is registered under the same key on every call.
        registerStore("store_umeng", new UMengStore());
        StatusListener statusListener = new StatusListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        };
        // Each app key is parsed from a JSON string in loginInfo. With no loginInfo every key is
        // empty, and a missing JSON field gives null from getString.
        new ActionsCreator(this, null, statusListener).withQQAppId(appInfo.loginInfo != null ? JSON.parseObject(appInfo.loginInfo.getQQ()).getString("appid") : "").withQQAppKey(appInfo.loginInfo != null ? JSON.parseObject(appInfo.loginInfo.getQQ()).getString("appkey") : "").withWechatAppId(appInfo.loginInfo != null ? JSON.parseObject(appInfo.loginInfo.getWechat()).getString("appid") : "").withWechatSecret(appInfo.loginInfo != null ? JSON.parseObject(appInfo.loginInfo.getWechat()).getString("appsecret") : "").withWeiboAkey(appInfo.loginInfo != null ? JSON.parseObject(appInfo.loginInfo.getSina()).getString("akey") : "").withWeiboSkey(appInfo.loginInfo != null ? JSON.parseObject(appInfo.loginInfo.getSina()).getString("skey") : "").init_umeng();

        // The dialog shares through the UMeng setup done just above.
        ShareDialogFragment
                .newInstance(new ShareInfoModel(title, des, url, imgUrl,
                        R.mipmap.icon), url)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, so login and share flows started here can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // endregion


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPushToken(EventOnGetPushToken getPushTokenEvent) {
        // Runs on the main thread in every subscribed screen. Each one writes the same token and
        // status to the shared appInfo.
        appInfo.pushToken = getPushTokenEvent.getPushToken();
        if (AccountUtils.getPushStatus(getApplicationContext())) { // 开启了通知
            appInfo.pushStatus = "on";
        } else {
            appInfo.pushStatus = "off";
        }
    }

}
