/*
 * Button view that, when clickListener is set, first applies its clickState and then reports the
 * tap as a ClickInfo. The info holds the base class's coordinates, width and height ratios of
 * -1.0, and NativeManager's jump handler and area, and AdParamFiller fills it further. With no
 * listener, a click changes nothing.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.ButtonView;
import com.vivo.mobilead.util.AdParamFiller;

public class GuardedClickView extends ButtonView implements S9View {

	private String label = StringDecoder.decode(new byte[]{-56}, 250);

	private String tag = StringDecoder.decode(new byte[]{-78}, 134);

	private String note = StringDecoder.decode(new byte[]{56}, 13);

	public GuardedClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			// Runs before the info is built, so the state change happens even if building fails.
			applyClickState(clickState);
			ClickInfo clickInfo = new ClickInfo();
			// Failures of any kind are swallowed, and the listener still receives the empty or
			// partly built info.
			try {
				clickInfo = ClickInfo
						.create(rawX, rawY, relativeX, relativeY, true, AdFieldKey.CLICK)
						.setWidthRatio(-1.0).setHeightRatio(-1.0)
						.setHandlerJump(NativeManager.getInstance().handlerJump(view))
						.setArea(NativeManager.getInstance().getArea(view));
				AdParamFiller.fill(view, clickInfo);
			} catch (Throwable e) {
			}
			clickListener.onClick(view, clickInfo);
		}
	}

}
