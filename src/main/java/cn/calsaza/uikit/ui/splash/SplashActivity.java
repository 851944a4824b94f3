/*
 * Starts two independent requests. The first fetches the language text for the device's locale
 * tag, saving it on success and only logging a failure. The second fetches the app config, and its
 * answer moves the app on. On success the config's login info goes into appInfo first; on failure
 * the next screen gets a null config. openNext picks the welcome screen until the first launch is
 * marked done, then finishes the splash.
 */
package cn.calsaza.uikit.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.MultiLanguageUtils;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;

import java.util.Locale;

/**
 * The launcher: loads the app config and the language text, then opens the welcome screen on the
 * first launch and the home screen after that. A failed config load still goes on, with no config.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        HNClientFactory clientFactory = new HNClientFactory();
        // Nothing waits for this request, so the config answer may open the next screen before the
        // text is saved.
        clientFactory.getMultiLanguageText(Locale.getDefault().toLanguageTag(), new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String json) {
                MultiLanguageUtils.saveMultiLanguageJson(getApplicationContext(), json);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i("getMultiLanguageText failed: " + error.msg());
            }
        });
        clientFactory.getAppConfig(new HNCallback<AppConfigModel, HNError>() {
            @Override
            public void onSuccess(AppConfigModel config) {
                // Set before openNext so the login info is in place by the time the next screen
                // starts.
                appInfo.loginInfo = config.getLoginConnect();
                openNext(config);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i("getAppConfig failed: " + error.msg());
                openNext(null);
            }
        });
    }

    private void openNext(AppConfigModel config) {
        // isFirstLaunch stays true until WelcomeActivity's enter button writes false.
        Class<?> next = WelcomeActivity.isFirstLaunch(this) ? WelcomeActivity.class : HomeActivity.class;
        startActivity(new Intent(this, next).putExtra(EXTRA_APP_CONFIG, config));
        finish();
    }
}
