/*
 * OkHttp cookie jar that keeps cookies in a static in-memory map keyed by host name;
 * BaseServerClient's client uses INSTANCE. Nothing is written to storage, so cookies last only as
 * long as the process.
 */
package cn.calsaza.function.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie store of the native HTTP client, kept per host in memory.
 */
public class CookieRealmHelper implements CookieJar {

    public static final CookieRealmHelper INSTANCE = new CookieRealmHelper();

    /**
     * Static, so it is shared across instances; every access locks INSTANCE.
     */
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        // Merges by name: an old cookie is dropped when the response sets one with the same name.
        // For example, old a and b plus new b gives a and the new b.
        for (Cookie old : loadForRequest(url)) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                replaced |= cookie.name().equals(old.name());
            }
            if (!replaced) kept.add(old);
        }
        kept.addAll(cookies);
        // Stored under the exact host, with no check of expiry, path or domain.
        COOKIES.put(url.host(), kept);
    }

    @NonNull
    @Override
    public synchronized List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> cookies = COOKIES.get(url.host());
        // Returns a copy, so callers cannot change the stored list.
        return cookies == null ? new ArrayList<>() : new ArrayList<>(cookies);
    }

    public static void clearUserCookie(Context context) {
        // Locks INSTANCE, the same monitor that the synchronized methods take.
        synchronized (INSTANCE) {
            COOKIES.clear();
        }
    }
}
