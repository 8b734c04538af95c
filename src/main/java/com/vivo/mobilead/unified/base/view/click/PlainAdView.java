/*
 * An AdContentView that also implements S8View and keeps three decoded string fields; it overrides
 * nothing, so drawing and input handling come entirely from AdContentView.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;

import com.vivo.ad.view.AdContentView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainAdView extends AdContentView implements S8View {

    private String label1 = StringDecoder.decode(new byte[]{-109}, 162);
    private String label2 = StringDecoder.decode(new byte[]{12}, 63);
    private String label3 = StringDecoder.decode(new byte[]{-22}, 223);

    public PlainAdView(Context context) {
        super(context);
    }
}
