// Stand-in for the channel's web view library (com.vivo.ic.webview), not on Maven Central: a WebView with
// JavaScript on, whether it shows the channel's own pages, and the cookie switch the ad web views set.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    /** Whether the page may use cookies (third-party ones too); the subclasses set it from the ad's settings. */
    protected boolean isCookieAccess;
    protected final boolean internalWeb;
    private boolean clicked;

    public CommonWebView(Context context) {
        this(context, false);
    }

    public CommonWebView(Context context, boolean internalWeb) {
        super(context);
        this.internalWeb = internalWeb;
        getSettings().setJavaScriptEnabled(true);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.internalWeb = false;
        getSettings().setJavaScriptEnabled(true);
    }

    /** Whether the user has touched the page (a download it starts then counts as a click). */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
