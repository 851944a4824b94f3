/*
 * Filled by Gson from the app config JSON: each cfg_android_* field maps to one getter, and a
 * field missing from the JSON stays null.
 */
package cn.calsaza.business.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Android release named in the app config.
 */
public class AppVersion implements Serializable {

    @SerializedName("cfg_android_version")
    private String versionName;
    @SerializedName("cfg_android_note")
    private String note;
    @SerializedName("cfg_android_download")
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }
}
