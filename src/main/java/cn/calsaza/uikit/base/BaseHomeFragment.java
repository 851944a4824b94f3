/*
 * Base for home-tab fragments: it offers a city-switch check that shows a dialog when the location
 * helper reports a match, code lookups against module and navigation sets, and searches over
 * function lists. Subclasses supply domain checks and pause and resume of scrolling content.
 */
package cn.calsaza.uikit.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.LocationUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.uikit.common.helper.LocationHelper;
import cn.calsaza.uikit.ui.home.ToggleCityDialogFragment;

import java.util.List;

public abstract class BaseHomeFragment extends Fragment {

    public void checkCityToggle(Context context) {
        String province = LocationUtils.getCurrentProvince(context);
        String city = LocationUtils.getCurrentCity(context);
        String district = LocationUtils.getCurrentDistrict(context);

        LocationHelper helper = new LocationHelper(context);
        // The dialog opens on the host activity only on success; onFail is empty, so a failed
        // lookup shows nothing.
        helper.checkToggleCity(province, city, district, new HNCallback<SiteCityResp, HNError>() {
            @Override
            public void onSuccess(SiteCityResp siteCityResp) {
                ToggleCityDialogFragment.newInstance(siteCityResp)
                        .show(BaseHomeFragment.this.getActivity());
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status bar dimension and returns 0 when it is missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isOriginModuleCode(String code) {
        // Logs every queried code, then matches the same six module codes as the activity; null
        // gives false.
        Logger.i("isOriginModuleCode, code=" + code);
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
     * True only for the two home navigation codes.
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

    public abstract void verifyCityDomain();

    public abstract void pauseRoll();

    public abstract void resumeRoll();

    /**
     * Returns the url of the first entry whose code equals tag, or an empty string when none
     * match. tag must not be null because equals is called on it.
     */
    public String getSatisfiedFuncUrl(List<FuncResp> list, String tag) {
        for (FuncResp funcResp : list) {
            if (tag.equals(funcResp.getCode())) {
                return funcResp.getUrl();
            }
        }
        return "";
    }

    /**
     * Same first-match search, but it returns the whole entry, or null when nothing matches.
     */
    public FuncResp getSatisfiedFunc(List<FuncResp> list, String tag) {
        for (FuncResp funcResp : list) {
            if (tag.equals(funcResp.getCode())) {
                return funcResp;
            }
        }
        return null;
    }
}
