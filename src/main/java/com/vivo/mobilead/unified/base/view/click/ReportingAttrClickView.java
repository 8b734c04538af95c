/*
 * Click view that can be made in code or inflated from layout XML, and reports each tap to
 * clickCallback. onClick builds a ClickInfo from the coordinates recorded by the base class. It
 * adds the jump handler and area from NativeManager and AdParamFiller's fields, then calls the
 * callback if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.util.AdParamFiller;

public class ReportingAttrClickView extends BaseClickView implements S9View {

	private String label = StringDecoder.decode(new byte[]{-43}, 231);

	private String tag = StringDecoder.decode(new byte[]{33}, 21);

	private String note = StringDecoder.decode(new byte[]{26}, 47);

	public ReportingAttrClickView(Context context) {
		// Chains to the three-argument constructor with no attributes and a default style of 0, so
		// all three constructors end in the same super call.
		this(context, null);
	}

	public ReportingAttrClickView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReportingAttrClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onClick(View view) {
		ClickInfo clickInfo = new ClickInfo();
		// Only Exception is caught; on failure the callback gets the empty info, or the partly
		// filled one if only the filler failed.
		try {
			clickInfo = ClickInfo.create(rawClickX, rawClickY, clickX, clickY, true, AdFieldKey.CLICK)
					.setHandlerJump(NativeManager.getInstance().handlerJump(view))
					.setArea(NativeManager.getInstance().getArea(view));
			AdParamFiller.fill(view, clickInfo);
		} catch (Exception e) {
		}
		if (clickCallback != null) {
			clickCallback.onClick(view, clickInfo);
		}
	}

}
