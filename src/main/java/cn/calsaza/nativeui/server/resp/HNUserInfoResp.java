/*
 * Carries a user's id, name and online flag. isOnline is true only when the stored int is exactly
 * 1.
 */
package cn.calsaza.nativeui.server.resp;

public class HNUserInfoResp {

    private String userid;
    private String username;
    private int online;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The server sends online as 1 or 0.
     */
    public boolean isOnline() {
        return online == 1;
    }
}
