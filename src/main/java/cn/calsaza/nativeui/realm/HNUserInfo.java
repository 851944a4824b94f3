/*
 * Plain holder of the user id; AccountUtils writes and reads it with Gson.
 */
package cn.calsaza.nativeui.realm;

/**
 * The signed-in user.
 */
public class HNUserInfo {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
