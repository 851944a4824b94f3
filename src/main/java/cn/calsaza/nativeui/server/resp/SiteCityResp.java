/*
 * Describes one site city by id, name, domain and url. It is Serializable so that a dialog's
 * Bundle arguments can carry it across recreation.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;

public class SiteCityResp implements Serializable {

    private int cityid;
    private String name;
    private String domain;
    private String url;

    public int getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getUrl() {
        return url;
    }
}
