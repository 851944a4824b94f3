/*
 * Clears the web view cookie store held by android.webkit.CookieManager.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Cookies of the web views.
 */
public class CookieUtils {

    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        // Writes the cleared store to storage at once.
        cookieManager.flush();
    }
}
