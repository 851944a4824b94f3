// Stand-in for UMeng's share SDK (com.umeng.socialize): a plain stand-in, see README.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, by url or by drawable resource.
 */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }
}
