/*
 * An AuthReceiver fixed to SHARE_MEDIA.FACEBOOK, the platform its request names.
 */
package cn.calsaza.function.receiver;

import cn.calsaza.function.receiver.base.AuthReceiver;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class FacebookReceiver extends AuthReceiver {

    public FacebookReceiver() {
        super(SHARE_MEDIA.FACEBOOK);
    }
}
