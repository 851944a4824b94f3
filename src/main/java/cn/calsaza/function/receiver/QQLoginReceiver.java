/*
 * Fetches QQ platform info through UMeng with the activity and listener passed in params.
 */
package cn.calsaza.function.receiver;

import cn.calsaza.function.receiver.base.AuthReceiver;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQLoginReceiver extends AuthReceiver {

    public QQLoginReceiver() {
        super(SHARE_MEDIA.QQ);
    }
}
