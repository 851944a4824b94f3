/*
 * Shows an AppVersion argument's name and note. The update button downloads the package to
 * update.apk in the app's files directory and, on success, opens the installer on it through a
 * FileProvider uri. Failures are only logged, and cancel just closes the dialog.
 */
package cn.calsaza.uikit.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.calsaza.business.model.AppVersion;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseDialogFragment;

import java.io.File;

/**
 * Shows a newer version; update downloads its package into the app's files and hands it to the
 * installer, cancel closes.
 */
public class UpdateDialogFragment extends BaseDialogFragment {

    private static final String ARG_VERSION = "version";

    public static UpdateDialogFragment newInstance(AppVersion appVersion) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_VERSION, appVersion);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppVersion appVersion = (AppVersion) requireArguments().getSerializable(ARG_VERSION);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.update_title, appVersion.getVersionName()))
                .setMessage(appVersion.getNote())
                .setPositiveButton(R.string.update_now, (dialog, which) -> download(requireContext().getApplicationContext(), appVersion))
                .setNegativeButton(R.string.update_cancel, null)
                .create();
    }

    /**
     * Static, so the download callback holds no reference to the fragment.
     */
    private static void download(Context context, AppVersion appVersion) {
        // Every update downloads to the same fixed path inside the app's private files directory.
        File apk = new File(context.getFilesDir(), "update.apk");
        new HNClientFactory().downloadNewerApk(appVersion.getUrl(), apk, new HNCallback<File, HNError>() {
            @Override
            public void onSuccess(File file) {
                // The authority must match a provider declared as the package name plus
                // .fileprovider whose paths cover the files directory; otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i("downloadNewerApk failed: " + error.msg());
            }
        });
    }
}
