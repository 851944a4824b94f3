package cn.calsaza.function.util;

import android.content.Context;

/**
 * Keeps the site's language text as the JSON the server sent.
 */
public class MultiLanguageUtils {

    private static final String PREFS = "multi_language";
    private static final String KEY_JSON = "json";

    /**
     * Returns null until a text has been kept.
     */
    public static String getMultiLanguageJson(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_JSON, null);
    }

    public static void saveMultiLanguageJson(Context context, String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_JSON, json).apply();
    }
}
