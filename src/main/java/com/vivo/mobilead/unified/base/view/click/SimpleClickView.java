/*
 * List container that reports each tap to clickListener with a ClickInfo made from the base
 * class's coordinates and the view itself.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ListContainer;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.AdParamFiller;

public class SimpleClickView extends ListContainer implements S1View {

	private String label = StringDecoder.decode(new byte[]{-52}, 253);

	private String tag = StringDecoder.decode(new byte[]{18}, 32);

	private String note = StringDecoder.decode(new byte[]{-109}, 167);

	public SimpleClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// Nothing is caught here, so an exception while building or filling propagates out of
		// onClick and the tap goes unreported.
		ClickInfo clickInfo = ClickInfo.create(rawX, rawY, relativeX, relativeY, false, AdFieldKey.CLICK).applyView(view);
		AdParamFiller.fill(view, clickInfo);
		// The info is built first and dropped if no listener is set.
		if (clickListener != null) {
			clickListener.onClick(view, clickInfo);
		}
	}

}
