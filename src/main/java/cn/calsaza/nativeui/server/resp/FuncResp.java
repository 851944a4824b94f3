/*
 * Carries a code and a url, which can only be read through its getters.
 */
package cn.calsaza.nativeui.server.resp;

public class FuncResp {

    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
