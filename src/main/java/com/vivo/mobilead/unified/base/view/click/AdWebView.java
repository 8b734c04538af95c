/*
 * A CommonWebView that also implements S5View and holds three decoded string fields; its
 * constructor only forwards the context and the vivoInternalWeb flag to the parent and adds no
 * behavior.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView extends CommonWebView implements S5View {

    private String label1 = TextDecoding.decode(new byte[]{}, 235);
    private String label2 = StringDecoder.decode(new byte[]{70}, 114);
    private String label3 = StringDecoder.decode(new byte[]{63}, 10);

    public AdWebView(Context context, boolean vivoInternalWeb) {
        super(context, vivoInternalWeb);
    }
}
