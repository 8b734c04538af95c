/*
 * Linear layout that tracks the touch gesture on itself and answers ClickStatusCallback queries
 * from it, but reports no clicks. onTouchEvent stores the down and up positions and the touch time
 * in touchInfo, and the getters read them back.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.Nullable;

public class TouchTrackingLinearLayout extends LinearLayout implements S1View, ClickStatusCallback {

	private String label = TextDecoding.decode(new byte[]{}, 17);

	private String tag = StringDecoder.decode(new byte[]{-117}, 185);

	private String note = TextDecoding.decode(new byte[]{}, 232);
	/**
	 * The single store shared by onTouchEvent, which writes it, and the getters, which read it.
	 */
	private final TouchInfo touchInfo = new TouchInfo();

	public TouchTrackingLinearLayout(Context context) {
		// Chains through the two-argument constructor to the three-argument one with null
		// attributes and style 0.
		this(context, null);
	}

	public TouchTrackingLinearLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchTrackingLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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
		case MotionEvent.ACTION_DOWN: {
			touchInfo.setStartCoordinate(event.getX(), event.getY());
			break;
		}
		case MotionEvent.ACTION_UP: {
			touchInfo.setEndCoordinate(event.getX(), event.getY());
			// The time comes from System.currentTimeMillis, which is wall-clock milliseconds, so
			// it can jump if the device clock is changed.
			touchInfo.setTouch(true, System.currentTimeMillis());
			break;
		}
		// A cancel still records a touch and a time but leaves the end point unset here.
		case MotionEvent.ACTION_CANCEL: {
			touchInfo.setTouch(true, System.currentTimeMillis());
			break;
		}
		}
		// If super returns false on ACTION_DOWN, the UP and CANCEL cases above never run for that
		// gesture.
		return super.onTouchEvent(event);
	}

}
