/*
 * Reports a tap on this action view to clickCallback as a ClickInfo, and does nothing when no
 * callback is set. The info holds the base class's recorded raw and view-relative coordinates and
 * width and height ratios of -1.0. It also holds the jump handler and area from NativeManager, and
 * AdParamFiller then adds its fields.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseActionView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdParamFiller;

public class ConditionalClickView extends BaseActionView implements S9View {

	private String label = StringDecoder.decode(new byte[]{-95}, 147);

	private String tag = TextDecoding.decode(new byte[]{}, 34);

	private String note = StringDecoder.decode(new byte[]{-116}, 185);

	public ConditionalClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// Checked first, so no ClickInfo is built and NativeManager is not asked when nobody
		// listens.
		if (clickCallback != null) {
			ClickInfo clickInfo = new ClickInfo();
			// Any Throwable is swallowed; the callback then gets the empty ClickInfo, or the
			// partly built one if only the filler failed.
			try {
				clickInfo = ClickInfo
						.create(rawClickX, rawClickY, clickX, clickY, true, AdFieldKey.CLICK)
						.setWidthRatio(-1.0).setHeightRatio(-1.0)
						.setHandlerJump(NativeManager.getInstance().handlerJump(view))
						.setArea(NativeManager.getInstance().getArea(view));
				AdParamFiller.fill(view, clickInfo);
			} catch (Throwable ignored) {
			}
			clickCallback.onClick(view, clickInfo);
		}
	}
}
