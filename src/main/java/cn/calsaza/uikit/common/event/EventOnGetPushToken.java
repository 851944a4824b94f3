package cn.calsaza.uikit.common.event;

/**
 * Posted when the push service hands over this device's token.
 */
public class EventOnGetPushToken {

    private final String pushToken;

    public EventOnGetPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
