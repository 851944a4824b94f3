package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calsaza.nativeui.realm.HNUserInfo;

import com.google.gson.Gson;

/**
 * Keeps the signed-in user and the notification setting in SharedPreferences. init must run
 * first, with any context: the application context is kept.
 */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String KEY_USER = "hn_user_info";
    private static final String KEY_PUSH = "push_status";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no user is saved.
     */
    public static HNUserInfo getHNUserInfo() {
        String json = prefs(sContext).getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, HNUserInfo.class);
    }

    public static void saveHNUserInfo(HNUserInfo userInfo) {
        prefs(sContext).edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
    }

    public static void clearHNUserInfo() {
        prefs(sContext).edit().remove(KEY_USER).apply();
    }

    /**
     * The saved notification setting; on until it is turned off.
     */
    public static boolean getPushStatus(Context context) {
        return prefs(context).getBoolean(KEY_PUSH, true);
    }
}
