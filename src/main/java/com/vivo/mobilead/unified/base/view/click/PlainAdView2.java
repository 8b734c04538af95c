/*
 * Adds only the S1View interface to PlainAdView. It overrides nothing, so its behaviour is
 * PlainAdView's, and the constructor only passes the context up.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.click.PlainAdView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class PlainAdView2 extends PlainAdView implements S1View {

	private String label = StringDecoder.decode(new byte[]{22}, 39);

	private String tag = TextDecoding.decode(new byte[]{}, 26);

	private String note = TextDecoding.decode(new byte[]{}, 70);

	public PlainAdView2(Context context) {
		super(context);
	}

}
