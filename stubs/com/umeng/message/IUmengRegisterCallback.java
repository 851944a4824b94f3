// Stand-in for UMeng's push SDK (com.umeng.message): a plain stand-in, see README.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);
}
