package cn.calsaza.uikit.base;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog that a server answer opens over a screen, tagged with its class name.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Shows nothing on a screen that is gone or has saved its state: the answer came too late.
     */
    public void show(Activity activity) {
        if (activity == null) return;
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (!manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
    }
}
