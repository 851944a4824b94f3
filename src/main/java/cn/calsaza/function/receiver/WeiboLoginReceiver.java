/*
 * Fetches Sina Weibo platform info through UMeng with the activity and listener in params.
 */
package cn.calsaza.function.receiver;

import cn.calsaza.function.receiver.base.AuthReceiver;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeiboLoginReceiver extends AuthReceiver {

    public WeiboLoginReceiver() {
        super(SHARE_MEDIA.SINA);
    }
}
