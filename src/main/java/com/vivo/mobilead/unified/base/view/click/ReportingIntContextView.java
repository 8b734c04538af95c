/*
 * Image view that passes a context and an int type to GifImageView2 and reports each tap to
 * clickListener. It builds the ClickInfo from the base class's rawX, rawY, relativeX and
 * relativeY. It adds NativeManager's jump handler and area and lets AdParamFiller fill the rest.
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
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdParamFiller;

public class ReportingIntContextView extends GifImageView2 implements S9View {

	private String label = TextDecoding.decode(new byte[]{}, 83);

	private String tag = StringDecoder.decode(new byte[]{-96}, 148);

	private String note = TextDecoding.decode(new byte[]{}, 109);

	public ReportingIntContextView(Context context, int type) {
		super(context, type);
	}

	@Override
	public void onClick(View view) {
		ClickInfo clickInfo = new ClickInfo();
		try {
			// If any step throws an Exception, the listener gets the empty info from above, or the
			// info already built if only the filler failed.
			clickInfo = ClickInfo.create(rawX, rawY, relativeX, relativeY, false, AdFieldKey.CLICK)
					.setHandlerJump(NativeManager.getInstance().handlerJump(view))
					.setArea(NativeManager.getInstance().getArea(view));
			AdParamFiller.fill(view, clickInfo);
		} catch (Exception e) {
		}
		if (clickListener != null) {
			clickListener.onClick(view, clickInfo);
		}
	}

}
