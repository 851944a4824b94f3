package cn.calsaza.uikit.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.error.NoThrowError;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.nativeui.server.resp.SiteCityResp;

/**
 * Finds the site city that serves a place and keeps the city that the app is on.
 */
public class LocationHelper {

    private static final String PREFS = "site_city";
    private static final String KEY_CITY_ID = "city_id";

    private final Context mContext;

    public LocationHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * onSuccess with the site city that serves the place, only when the app is not on it yet;
     * onFail when it is, when the place is unknown, or when the server names no city.
     */
    public void checkToggleCity(String province, String city, String district, HNCallback<SiteCityResp, HNError> callback) {
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            callback.onFail(new NoThrowError(-1, "location unknown"));
            return;
        }
        new HNClientFactory().verifyLocationCity(province, city, district, new HNCallback<SiteCityResp, HNError>() {
            @Override
            public void onSuccess(SiteCityResp siteCityResp) {
                if (siteCityResp.getCityid() == getSiteCityId(mContext)) {
                    callback.onFail(new NoThrowError(-1, "already on " + siteCityResp.getName()));
                } else {
                    callback.onSuccess(siteCityResp);
                }
            }

            @Override
            public void onFail(HNError error) {
                callback.onFail(error);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Makes city the app's city.
     */
    public static void saveSiteCity(Context context, SiteCityResp city) {
        prefs(context).edit().putInt(KEY_CITY_ID, city.getCityid()).apply();
    }

    /**
     * The id of the app's city, 0 before one is chosen.
     */
    public static int getSiteCityId(Context context) {
        return prefs(context).getInt(KEY_CITY_ID, 0);
    }
}
