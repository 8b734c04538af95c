package com.vivo.mobilead.unified.base.view.overlay;

import android.webkit.WebView;

/** Lets a page's download call through only while the page is on screen in a focused window (a user can have asked for it). */
final class ClickGuard {

    private ClickGuard() {
    }

    static boolean isAllowed(int scene, WebView webView) {
        return webView != null && webView.isShown() && webView.hasWindowFocus();
    }
}
