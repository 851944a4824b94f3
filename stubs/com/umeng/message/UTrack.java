// Stand-in for UMeng's push SDK (com.umeng.message): a plain stand-in, see README.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
