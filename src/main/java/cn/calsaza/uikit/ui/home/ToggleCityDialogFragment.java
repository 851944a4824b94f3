/*
 * Shows a yes/no dialog that names a site city passed in as a Serializable argument. Yes stores
 * that city's id as the app's city through LocationHelper, and no only closes the dialog.
 */
package cn.calsaza.uikit.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.common.helper.LocationHelper;

/**
 * Offers to switch the app to the site city of the device's place; yes makes it the app's city.
 */
public class ToggleCityDialogFragment extends BaseDialogFragment {

    private static final String ARG_CITY = "city";

    public static ToggleCityDialogFragment newInstance(SiteCityResp city) {
        ToggleCityDialogFragment fragment = new ToggleCityDialogFragment();
        Bundle args = new Bundle();
        // Arguments survive recreation, so the city is still there when the dialog is rebuilt
        // after a rotation.
        args.putSerializable(ARG_CITY, city);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on newInstance having put a SiteCityResp under ARG_CITY.
        SiteCityResp city = (SiteCityResp) requireArguments().getSerializable(ARG_CITY);
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.toggle_city_message, city.getName()))
                .setPositiveButton(R.string.toggle_city_yes, (dialog, which) -> LocationHelper.saveSiteCity(requireContext(), city))
                .setNegativeButton(R.string.toggle_city_no, null)
                .create();
    }
}
