package cn.calsaza.uikit.base;

import android.app.Application;

import cn.calsaza.function.util.AccountUtils;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.uikit.common.event.EventOnGetPushToken;

import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Points the server clients at the site (the system property site.address, else the local stub
 * server) and registers for a push token, which reaches the screens as EventOnGetPushToken.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseServerClient.siteAddress = System.getProperty("site.address", BaseServerClient.siteAddress);
        AccountUtils.init(this);
        PushAgent.getInstance(this).register(token -> EventBus.getDefault().post(new EventOnGetPushToken(token)));
    }
}
