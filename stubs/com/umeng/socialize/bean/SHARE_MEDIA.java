// Stand-in for UMeng's sign-in and share SDK: a plain stand-in, see README.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA, FACEBOOK
}
