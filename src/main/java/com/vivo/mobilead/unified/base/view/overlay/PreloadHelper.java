package com.vivo.mobilead.unified.base.view.overlay;

import android.webkit.JavascriptInterface;

/** Tells the ad's web page whether it is being preloaded (1) or shown (0); the page reads it through JavaScript. */
public class PreloadHelper {

    private volatile int state;

    public void setState(int state) {
        this.state = state;
    }

    @JavascriptInterface
    public int getState() {
        return state;
    }
}
