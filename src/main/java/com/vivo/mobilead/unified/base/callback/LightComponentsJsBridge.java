package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** The JavaScript interface an ad web page reports its light components' events through. */
public class LightComponentsJsBridge {

    private final LightComponentsListener listener;

    public LightComponentsJsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(String event, String data) {
        if (listener != null) {
            listener.onComponentEvent(event, data);
        }
    }
}
