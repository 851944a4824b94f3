/*
 * Holds app configuration that fastjson maps from JSON, with each @JSONField giving the key a
 * field is read from and written to. Three nested classes carry grouped values: Guide a string
 * list, Started a time, source and link, and Login three strings. Most members only store or
 * return a field. getHomeSkin and Started.getTime replace unexpected values with a default, and
 * toString prints a subset of the fields as text.
 */
package cn.calsaza.business.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as do the nested classes. Writing an object whose field holds a
 * non-serializable type would throw NotSerializableException.
 */
public class AppConfigModel implements Serializable {

    @JSONField(name = "cfg_ios_index")
    private String iosIndex;
    @JSONField(name = "cfg_user_index")
    private String userIndex;
    @JSONField(name = "cfg_android_index")
    private String androidIndex;
    @JSONField(name = "cfg_map_current")
    private String currentMapType;
    @JSONField(name = "cfg_basehost")
    private String baseHost;
    @JSONField(name = "cfg_webname")
    private String webName;
    @JSONField(name = "cfg_shortname")
    private String shortName;

    @JSONField(name = "cfg_loginconnect")
    private Login loginConnect;
    @JSONField(name = "cfg_guide")
    private Guide guide;
    @JSONField(name = "cfg_startad")
    private Started started;
    @JSONField(name = "template")
    //"skin1/skin2/house/job/info/tieba/waimai/article"
    private String homeSkin;

    /**
     * Kept as a raw fastjson JSONObject, so whatever keys the "protocol" object carries survive
     * and must be read by name.
     */
    @JSONField(name = "protocol")
    private JSONObject privacy;

    public void setIosIndex(String iosIndex) {
        this.iosIndex = iosIndex;
    }

    public String getIosIndex() {
        return iosIndex;
    }

    public void setUserIndex(String userIndex) {
        this.userIndex = userIndex;
    }

    public String getUserIndex() {
        return userIndex;
    }

    public void setAndroidIndex(String androidIndex) {
        this.androidIndex = androidIndex;
    }

    public void setCurrentMapType(String currentMapType) {
        this.currentMapType = currentMapType;
    }

    public String getCurrentMapType() {
        return currentMapType;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public String getBaseHost() {
        return baseHost;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebName() {
        return webName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAndroidIndex() {
        return androidIndex;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public Guide getGuide() {
        return guide;
    }

    public void setStarted(Started started) {
        this.started = started;
    }

    public Started getStarted() {
        return started;
    }

    public void setLoginConnect(Login loginConnect) {
        this.loginConnect = loginConnect;
    }

    public Login getLoginConnect() {
        return loginConnect;
    }

    public JSONObject getPrivacy() {
        return privacy;
    }

    public void setPrivacy(JSONObject privacy) {
        this.privacy = privacy;
    }

    /**
     * Any value outside the eight accepted names falls back to "skin1": "house" comes back as is,
     * while null, "" or "House" all yield "skin1". Putting each literal first keeps a null field
     * from throwing.
     */
    public String getHomeSkin() {
        if (!"skin1".equals(this.homeSkin)
                && !"skin2".equals(this.homeSkin)
                && !"house".equals(this.homeSkin)
                && !"job".equals(this.homeSkin)
                && !"info".equals(this.homeSkin)
                && !"tieba".equals(this.homeSkin)
                && !"waimai".equals(this.homeSkin)
                && !"article".equals(this.homeSkin)) {
            return "skin1";
        }
        return homeSkin;
    }

    public void setHomeSkin(String homeSkin) {
        this.homeSkin = homeSkin;
    }

    /**
     * Prints only androidIndex, currentMapType, guide, started and loginConnect. guide, its
     * android list, started and loginConnect must all be non-null, or this throws
     * NullPointerException.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("androidIndex:").append(androidIndex).append("\n");
        builder.append("currentMapType:").append(currentMapType).append("\n");
        builder.append("guide:");
        for (String s : guide.getAndroid()) {
            builder.append(s).append("    ");
        }
        builder.append("\n");
        // Goes through getTime, so a missing or non-numeric time prints as 0 rather than as the
        // raw string.
        builder.append("started:").append("time=").append(started.getTime()).append("    ")
                .append("src=").append(started.getSrc()).append("    ")
                .append("link=").append(started.getLink()).append("    ")
                .append("\n");
        builder.append("loginConnect:").append("qq=").append(loginConnect.getQQ()).append("    ")
                .append("wechat=").append(loginConnect.getWechat()).append("    ")
                .append("sina=").append(loginConnect.getSina()).append("    ")
                .append("\n");
        return builder.toString();
    }

    public static class Guide implements Serializable {
        private List<String> android;

        public void setAndroid(List<String> android) {
            this.android = android;
        }

        public List<String> getAndroid() {
            return android;
        }
    }

    /**
     * Parsed from cfg_startad. time stays a string and is converted only when read.
     */
    public static class Started implements Serializable {
        private String time;
        private String src;
        private String link;

        public void setTime(String time) {
            this.time = time;
        }


        /**
         * Returns 0 when time is null, empty or holds any non-digit, so "5" gives 5 while "5s" or
         * "-1" give 0. A digit-only string past int range, such as "3000000000", still reaches
         * parseInt and throws NumberFormatException.
         */
        public int getTime() {
            int result = 0;
            if (this.time != null) {
                if (TextUtils.isEmpty(time)) return result;
                if (TextUtils.isDigitsOnly(time)) {
                    result = Integer.parseInt(time);
                }
            }
            return result;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }
    }

    public static class Login implements Serializable {

        private String qq;
        private String wechat;
        private String sina;

        public void setQQ(String qq) {
            this.qq = qq;
        }

        public String getQQ() {
            return qq;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechat() {
            return wechat;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }

        public String getSina() {
            return sina;
        }
    }
}
