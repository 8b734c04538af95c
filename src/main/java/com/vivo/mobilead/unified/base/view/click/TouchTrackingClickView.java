/*
 * Action view that reports taps and also records the touch gesture for callers that ask through
 * ClickStatusCallback. onTouchEvent writes start and end points and a touch time into touchInfo,
 * and the three getters read them back. onClick acts only when clickCallback is set: it builds a
 * ClickInfo from the base class's coordinates and AdParamFiller's fields and passes it on.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.view.BaseActionView;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.util.AdParamFiller;

public class TouchTrackingClickView extends BaseActionView implements S6View, ClickStatusCallback {

	private String label = StringDecoder.decode(new byte[]{-68}, 141);

	private String tag = TextDecoding.decode(new byte[]{}, 250);

	private String note = StringDecoder.decode(new byte[]{-87}, 156);

	/**
	 * Written by onTouchEvent and read by the getters; one instance lives as long as the view.
	 */
	private final TouchInfo touchInfo = new TouchInfo();

	public TouchTrackingClickView(Context context) {
		super(context);
	}

	@Override
	public long getTouchTime() {
		return touchInfo.getTouchTime();
	}

	@Override
	public boolean isClicked() {
		return touchInfo.isClick();
	}

	@Override
	public boolean isTouchable() {
		return touchInfo.isTouch();
	}

	@Override
	public void onClick(View view) {
		// No info is built without a callback; nothing is caught, so a failure propagates out of
		// onClick.
		if (clickCallback != null) {
			ClickInfo clickInfo = ClickInfo
					.create(rawClickX, rawClickY, clickX, clickY, true, AdFieldKey.CLICK)
					.applyView(view);
			AdParamFiller.fill(view, clickInfo);

			clickCallback.onClick(view, clickInfo);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchInfo.setStartCoordinate(event.getX(), event.getY());
			break;
		}
		case MotionEvent.ACTION_UP: {
			touchInfo.setEndCoordinate(event.getX(), event.getY());
			// The time passed is the wall clock at the moment the finger lifts.
			touchInfo.setTouch(true, System.currentTimeMillis());
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A cancelled gesture is still marked as touched with a time, but no end point is
			// recorded here.
			touchInfo.setTouch(true, System.currentTimeMillis());
			break;
		}
		}
		// Super still gets each event, so the view's own click detection is unchanged.
		return super.onTouchEvent(event);
	}
}
