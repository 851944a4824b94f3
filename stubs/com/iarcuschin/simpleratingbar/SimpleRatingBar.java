// Stand-in for com.iarcuschin.simpleratingbar: a small working replacement written for this project.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A rating bar that simply defers to the platform {@link RatingBar}.
 */
public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
