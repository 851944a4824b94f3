/*
 * Builds a list dialog with five targets: four share platforms and a copy-link item. Tapping a
 * platform builds a web share from the ShareInfoModel argument and sends it through the share SDK,
 * with a toast on result. The last item copies the separate url argument to the clipboard. Both
 * values travel in the fragment arguments, so the dialog still has them after recreation.
 */
package cn.calsaza.uikit.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.uikit.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One target per platform, each sharing the model as a web page, and a target that copies the
 * link.
 */
public class ShareDialogFragment extends DialogFragment {

    private static final String ARG_MODEL = "model";
    private static final String ARG_URL = "url";
    /**
     * The order must match the first four labels in onCreateDialog, because the tapped index picks
     * the platform from this array.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.FACEBOOK};

    public static ShareDialogFragment newInstance(ShareInfoModel model, String url) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODEL, model);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] targets = {getString(R.string.share_qq), getString(R.string.share_wechat),
                getString(R.string.share_weibo), getString(R.string.share_facebook), getString(R.string.share_copy_link)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.share_title)
                .setItems(targets, (dialog, which) -> {
                    // Indexes 0 to 3 map to PLATFORMS, so which = 1 shares to WEIXIN. Index 4, the
                    // copy-link label, equals the array length and copies instead.
                    if (which < PLATFORMS.length) {
                        share(requireActivity(), PLATFORMS[which]);
                    } else {
                        copyLink(requireContext().getApplicationContext());
                    }
                })
                .create();
    }

    private void share(Activity activity, SHARE_MEDIA platform) {
        ShareInfoModel model = (ShareInfoModel) requireArguments().getSerializable(ARG_MODEL);
        // The result callback toasts after the share has left this screen, so it uses the
        // application context rather than the activity.
        Context appContext = activity.getApplicationContext();
        UMWeb web = new UMWeb(model.getUrl());
        web.setTitle(model.getTitle());
        web.setDescription(model.getDes());
        // An empty or null image url falls back to the model's icon resource for the thumbnail.
        web.setThumb(TextUtils.isEmpty(model.getImgUrl()) ? new UMImage(activity, model.getIconRes()) : new UMImage(activity, model.getImgUrl()));
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(appContext, R.string.share_success, Toast.LENGTH_SHORT).show();
            }
        }).share();
    }

    private void copyLink(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the url argument, not model.getUrl(); the two are passed separately and need not
        // match.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", requireArguments().getString(ARG_URL)));
        Toast.makeText(context, R.string.share_link_copied, Toast.LENGTH_SHORT).show();
    }
}
