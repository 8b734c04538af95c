/*
 * Turns a tap on this image view into a ClickInfo report for whoever set clickListener. onClick
 * builds the report from the touch coordinates the base class keeps. It adds the jump handler and
 * area that NativeManager gives for the view, lets AdParamFiller add its fields, and then hands
 * the report on.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifImageView2;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickJumpTypedView extends GifImageView2 implements S1View {

	private String label = TextDecoding.decode(new byte[]{}, 171);

	private String tag = TextDecoding.decode(new byte[]{}, 111);

	private String note = StringDecoder.decode(new byte[]{-80}, 132);

	public ClickJumpTypedView(Context context, int type) {
		super(context, type);
	}

	@Override
	public void onClick(View view) {
		// Starts as an empty ClickInfo, so the listener still gets a non-null report if creating
		// it throws; if only the filler fails, the listener gets the partly built one.
		ClickInfo clickInfo = new ClickInfo();
		try {
			clickInfo = ClickInfo.create(rawX, rawY, relativeX, relativeY, false, AdFieldKey.CLICK)
					.setHandlerJump(NativeManager.getInstance().handlerJump(view))
					.setArea(NativeManager.getInstance().getArea(view));
			AdParamFiller.fill(view, clickInfo);
		} catch (Throwable ignored) {
		}
		if (clickListener != null) {
			clickListener.onClick(view, clickInfo);
		}
	}

}
