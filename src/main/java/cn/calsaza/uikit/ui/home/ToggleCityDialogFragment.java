package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.common.helper.LocationHelper;

/**
 * Offers to switch the app to the site city of the device's place; yes makes it the app's city.
 */
public class ToggleCityDialogFragment extends DialogFragment {

    private static final String ARG_CITY = "city";

    public static ToggleCityDialogFragment newInstance(SiteCityResp city) {
        ToggleCityDialogFragment fragment = new ToggleCityDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CITY, city);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows nothing on a screen that is gone or has saved its state: the answer came too late.
     */
    public void show(Activity activity) {
        if (activity == null) return;
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (!manager.isStateSaved()) {
            show(manager, "toggle_city");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SiteCityResp city = (SiteCityResp) requireArguments().getSerializable(ARG_CITY);
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.toggle_city_message, city.getName()))
                .setPositiveButton(R.string.toggle_city_yes, (dialog, which) -> LocationHelper.saveSiteCity(requireContext(), city))
                .setNegativeButton(R.string.toggle_city_no, null)
                .create();
    }
}
