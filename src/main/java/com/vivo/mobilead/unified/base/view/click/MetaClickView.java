/*
 * Action view that reports each tap to clickCallback with a ClickInfo. The info carries the
 * recorded coordinates and the button type and text that ButtonFormatter reads from the view. The
 * info is built with setters and nothing here is caught, so an exception in any step propagates
 * out of onClick and the tap goes unreported.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseActionView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.view.ButtonFormatter;

public class MetaClickView extends BaseActionView implements S9View {

	private String label = TextDecoding.decode(new byte[]{}, 180);

	private String tag = StringDecoder.decode(new byte[]{90}, 110);

	private String note = StringDecoder.decode(new byte[]{-18}, 219);

	public MetaClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// Built before the callback check, so the info is made even when nobody listens.
		ClickInfo clickInfo = new ClickInfo().setRawX(rawClickX).setRawY(rawClickY).setX(clickX).setY(clickY)
				.setFlag(true).setFieldKey(AdFieldKey.CLICK)
				.applyView(view);
		clickInfo.buttonType = ButtonFormatter.getButtonType(view);
		clickInfo.buttonText = ButtonFormatter.getButtonText(view);
		// The button type is also kept as text, and the button text is copied to reportButtonText,
		// so the report fields match the read values.
		clickInfo.buttonTypeText = String.valueOf(clickInfo.buttonType);
		clickInfo.reportButtonText = clickInfo.buttonText;
		AdParamFiller.fill(view, clickInfo);
		if (clickCallback != null) {
			clickCallback.onClick(view, clickInfo);
		}
	}
}
