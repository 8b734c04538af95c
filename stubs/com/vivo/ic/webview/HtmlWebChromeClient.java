// Stand-in for the channel's web view library (com.vivo.ic.webview), not on Maven Central: the chrome client
// the ad web view sets; the platform WebChromeClient does the work.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }
}
