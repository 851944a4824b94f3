/*
 * Keeps a first-launch flag in the app preferences, true by default. The enter button sets it to
 * false, opens home with the same app config and finishes this screen.
 */
package cn.calsaza.uikit.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;

/**
 * Shown on the first launch; entering marks the first launch done and opens the home screen.
 */
public class WelcomeActivity extends BaseActivity {

    private static final String PREFS = "app";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    public static boolean isFirstLaunch(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_FIRST_LAUNCH, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_enter).setOnClickListener(v -> {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate isFirstLaunch already reads false.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
            startActivity(new Intent(this, HomeActivity.class).putExtra(EXTRA_APP_CONFIG, appConfig));
            finish();
        });
    }
}
