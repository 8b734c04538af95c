/*
 * Reports a tap on this click view to clickCallback as a ClickInfo. The info is built from the
 * base class's recorded raw and relative coordinates, with NativeManager's jump handler and area
 * and the fields AdParamFiller adds.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdParamFiller;

public class ReportingClickView extends BaseClickView implements S2View {

	private String label = StringDecoder.decode(new byte[]{-22}, 219);

	private String tag = StringDecoder.decode(new byte[]{-66}, 138);

	private String note = StringDecoder.decode(new byte[]{54}, 3);

	public ReportingClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// Kept as the fallback when building throws an Exception, so the callback still gets a
		// non-null info.
		ClickInfo clickInfo = new ClickInfo();
		try {
			clickInfo = ClickInfo.create(rawClickX, rawClickY, clickX, clickY, true, AdFieldKey.CLICK)
					.setHandlerJump(NativeManager.getInstance().handlerJump(view))
					.setArea(NativeManager.getInstance().getArea(view));
			AdParamFiller.fill(view, clickInfo);
		} catch (Exception e) {
		}
		// The info is built even when there is no callback, and is then dropped.
		if (clickCallback != null) {
			clickCallback.onClick(view, clickInfo);
		}
	}

}
