package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/** Lets the JVM verify Glide's AppCompat path; Glide then falls back. */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
    }
}
