/*
 * Frame layout with only a code constructor that tracks touches on itself for ClickStatusCallback
 * queries and reports no clicks. onTouchEvent saves the down and up points and the time of the
 * lift or cancel in touchInfo, and the getters read them.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import androidx.annotation.NonNull;

public class TouchTrackingPlainFrameLayout extends FrameLayout implements S9View, ClickStatusCallback {

	private String label = StringDecoder.decode(new byte[]{92}, 110);

	private String tag = StringDecoder.decode(new byte[]{27}, 47);

	private String note = StringDecoder.decode(new byte[]{94}, 107);

	private final TouchInfo touchInfo = new TouchInfo();

	public TouchTrackingPlainFrameLayout(@NonNull Context context) {
		// With no (Context, AttributeSet) constructor, LayoutInflater cannot create this view from
		// layout XML.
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
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// Stores the start point in view-local coordinates.
			case MotionEvent.ACTION_DOWN: {
				touchInfo.setStartCoordinate(event.getX(), event.getY());
				break;
			}
			case MotionEvent.ACTION_UP: {
				touchInfo.setEndCoordinate(event.getX(), event.getY());
				touchInfo.setTouch(true, System.currentTimeMillis());
				break;
			}
			// A cancel marks a touch with the current time but records no end point.
			case MotionEvent.ACTION_CANCEL: {
				touchInfo.setTouch(true, System.currentTimeMillis());
				break;
			}
		}
		// Super's return value decides whether later events of the gesture reach this view.
		return super.onTouchEvent(event);
	}
}
