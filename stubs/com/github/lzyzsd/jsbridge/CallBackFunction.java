// Stand-in for com.github.lzyzsd.jsbridge: a small working replacement written for this project.
package com.github.lzyzsd.jsbridge;

/**
 * Sends a handler's answer back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
