/*
 * Looks for a newer app release and offers it to the user. checkForUpdates returns early when
 * there is no activity or no network, then requests version info asynchronously. On success, the
 * server's version name is compared with the installed versionName segment by segment, and an
 * update dialog is shown on the held activity when the server version is higher. Failures, empty
 * answers and equal or older versions are only logged.
 */
package cn.calsaza.uikit.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.business.model.AppVersion;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HNClientFactory;

import java.util.Arrays;

public class UpdateChecker {
    private final String TAG = UpdateChecker.class.getSimpleName();

    private final Activity mActivity;

    public UpdateChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * 检查是否有更新
     */
    public void checkForUpdates() {
        if (mActivity == null) return;

        if (!CommonUtil.isNetworkOK(mActivity.getApplicationContext())) {
            return;
        }

        // Nothing is returned to the caller. The outcome arrives later through this callback, as
        // either a dialog or a log line.
        new HNClientFactory().getUpdateInfo(new HNCallback<AppVersion, HNError>() {
            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ",getAppConfigInfo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }

            @Override
            public void onSuccess(AppVersion info) {
                compareAppVersionAndNotice(info);
            }
        });

    }


    /**
     * 比较版本，如果线上版本高于本地版本，弹出更新对话框
     *
     * @param appVersion 版本信息
     */
    private void compareAppVersionAndNotice(AppVersion appVersion) {
        // A null response is treated the same as already being up to date.
        if (appVersion == null) {
            Log.e(TAG, "已经是最新版本");
            return;
        }

        try {
            Context appContext = mActivity.getApplicationContext();
            // The installed version name is read from PackageManager, and a NameNotFoundException
            // from this lookup is caught and logged below.
            String version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;

            if (TextUtils.isEmpty(appVersion.getVersionName())) {
                Log.e(TAG, "已经是最新版本");
                return;
            }
            // The server's name is the new version and the installed name is the current one;
            // swapping the arguments would invert the decision.
            if (isNeedUpdate(appVersion.getVersionName(), version)) {//本地版本小于线上版本，弹出更新对话框
                UpdateDialogFragment.newInstance(appVersion).show(mActivity);
            } else {
                Log.e(TAG, "已经是最新版本");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 逐段比较版本号，判断是否需要更新
     *
     * @param newVersionName 新版本号
     * @param currentVersionName 当前版本
     * @return true 需要更新， false 不需要更新
     */
    private boolean isNeedUpdate(@NonNull String newVersionName, @NonNull String currentVersionName) {
        // The dot is escaped because split takes a regex, in which a bare "." would match every
        // character.
        String[] newVersions = newVersionName.split("\\.");
        String[] currentVersions = currentVersionName.split("\\.");

        int versionNum = Math.max(newVersions.length, currentVersions.length);

        newVersions = Arrays.copyOf(newVersions, versionNum);
        currentVersions = Arrays.copyOf(currentVersions, versionNum);

        newVersions = getFilledArray(newVersions, "0");
        currentVersions = getFilledArray(currentVersions, "0");


        boolean isNeedUpdate = false;

        // The first differing segment decides, compared as numbers. "2.10" against "2.9" gives 10
        // > 9, so the result is true; if all segments are equal, the result stays false.
        for (int i = 0; i < versionNum; i++) {
            int newVersion = getValidCode(newVersions[i]);
            int currentVersion = getValidCode(currentVersions[i]);

            if (newVersion > currentVersion) {
                isNeedUpdate = true;
                break;
            } else if (newVersion < currentVersion) {
                isNeedUpdate = false;
                break;
            }
        }

        return isNeedUpdate;
    }

    private int getValidCode(String segment) {
        // Empty segments, such as the one in "1..2", count as 0.
        if (TextUtils.isEmpty(segment)) return 0;
        // Only the leading digits count. "3-beta" becomes 3, "2rc1" becomes 2, and "beta" becomes
        // 0.
        if (!TextUtils.isDigitsOnly(segment)) segment = segment.replaceAll("\\D.*", "");
        if (TextUtils.isEmpty(segment)) return 0;
        return Integer.parseInt(segment);
    }

    /**
     * A new array is built and the source is left unchanged. Null or empty slots take the filler,
     * and other values are copied as they are.
     */
    private String[] getFilledArray(String[] sourceData, String filler) {
        if (sourceData == null) return null;
        String[] filled = new String[sourceData.length];
        for (int i = 0; i < sourceData.length; i++) {
            if (sourceData[i] == null || TextUtils.isEmpty(sourceData[i])) {
                filled[i] = filler;
            } else {
                filled[i] = sourceData[i];
            }
        }
        return filled;
    }
}
