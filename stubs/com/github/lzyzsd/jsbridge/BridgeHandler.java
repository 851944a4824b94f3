// Stand-in for com.github.lzyzsd.jsbridge: a small working replacement written for this project.
package com.github.lzyzsd.jsbridge;

/**
 * Native handler that the page's script can call by name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
