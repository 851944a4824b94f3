/*
 * Maps the JSON key toast_account_offline onto a Java-named field through Gson's SerializedName
 * annotation.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class TextSiteConfigResp {

    @SerializedName("toast_account_offline")
    private String textToastAccountOffline;

    public String getTextToastAccountOffline() {
        return textToastAccountOffline;
    }
}
