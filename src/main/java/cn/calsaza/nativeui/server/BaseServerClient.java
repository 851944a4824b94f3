package cn.calsaza.nativeui.server;

import android.os.Handler;
import android.os.Looper;

import cn.calsaza.function.util.CookieRealmHelper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the site's server. Answers come back on the main thread.
 */
public class BaseServerClient {

    /**
     * The site address, the one setting that every client reads; the application sets it.
     */
    public static String siteAddress = "http://localhost:8080";

    private static final OkHttpClient sHttpClient = new OkHttpClient.Builder()
            .cookieJar(CookieRealmHelper.INSTANCE)
            .build();

    protected Retrofit createRetrofit() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(siteAddress)
                .client(sHttpClient)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
