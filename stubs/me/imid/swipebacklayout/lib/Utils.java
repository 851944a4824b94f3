// Stand-in for me.imid.swipebacklayout: a small working replacement written for this project.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

/**
 * Helpers for making a swiping activity show what lies beneath it.
 */
public final class Utils {
    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
