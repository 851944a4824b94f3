// Stand-in for com.github.lzyzsd.jsbridge: a small working replacement written for this project.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A WebView whose page can call named native handlers through the injected
 * {@code NativeBridge} object and get answers back through its own
 * {@code WebViewJavascriptBridge._handleCallback(callbackId, data)}.
 */
public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "NativeBridge";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // This stub exposes a NativeBridge script interface, whereas the real library passes
        // messages through its injected script and intercepted URL-scheme page loads.
        addJavascriptInterface(new Entry(), INTERFACE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    static String quoted(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** The object exposed to the page's script. */
    public class Entry {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler h = handlerName == null ? null : handlers.get(handlerName);
                // A null or unregistered handler name drops the call here, while the real library
                // sends a call without a name to its default handler.
                if (h == null) {
                    return;
                }
                h.handler(data, answer -> runOnMain(() -> evaluateJavascript(
                        "WebViewJavascriptBridge._handleCallback(" + quoted(callbackId) + ", "
                                + quoted(answer) + ");", null)));
            });
        }
    }
}
