// Stand-in for UMeng's share SDK (com.umeng.socialize): a plain stand-in, see README.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);
}
