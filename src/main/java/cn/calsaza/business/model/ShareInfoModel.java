/*
 * Immutable holder of what a share shows: title, description, page URL, image URL and an icon
 * resource id, all set once in the constructor.
 */
package cn.calsaza.business.model;

import java.io.Serializable;

public class ShareInfoModel implements Serializable {

    private final String title;
    private final String des;
    private final String url;
    private final String imgUrl;
    private final int iconRes;

    /**
     * No argument is checked; nulls are kept as given.
     */
    public ShareInfoModel(String title, String des, String url, String imgUrl, int iconRes) {
        this.title = title;
        this.des = des;
        this.url = url;
        this.imgUrl = imgUrl;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIconRes() {
        return iconRes;
    }
}
