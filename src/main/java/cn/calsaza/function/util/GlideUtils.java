package cn.calsaza.function.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {

    /**
     * Loads url into view with rounded corners of radius px, showing placeholder while it loads
     * and when it fails. scaleType 2 crops to fill the view; any other value fits it inside.
     */
    public static void loadRound(Context context, int scaleType, String url, int radius, int placeholder, ImageView view) {
        BitmapTransformation scale = scaleType == 2 ? new CenterCrop() : new FitCenter();
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(scale, new RoundedCorners(radius))
                .into(view);
    }
}
