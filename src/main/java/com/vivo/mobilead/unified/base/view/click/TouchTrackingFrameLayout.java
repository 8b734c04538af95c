/*
 * Frame layout that records the touch gesture on itself and exposes it through
 * ClickStatusCallback, but reports no clicks. onTouchEvent writes the down and up positions and a
 * touch time into touchInfo. getTouchTime, isClicked and isTouchable only read it back.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchTrackingFrameLayout extends FrameLayout implements S1View, ClickStatusCallback {

	/**
	 * Written only by onTouchEvent and read by the three getters; before the first touch the
	 * getters return whatever a fresh TouchInfo holds.
	 */
	private final TouchInfo touchInfo = new TouchInfo();

	private String label = StringDecoder.decode(new byte[]{89}, 104);

	private String tag = TextDecoding.decode(new byte[]{}, 10);

	private String note = TextDecoding.decode(new byte[]{}, 162);

	public TouchTrackingFrameLayout(@NonNull Context context) {
		// The three constructors chain down to the three-argument one, so inflation from XML and
		// creation in code end in the same super call.
		this(context, null);
	}

	public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
	public boolean onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		// Only view-local coordinates are stored, not raw screen ones.
		case MotionEvent.ACTION_DOWN:
			touchInfo.setStartCoordinate(motionEvent.getX(), motionEvent.getY());
			break;
		case MotionEvent.ACTION_UP:
			touchInfo.setEndCoordinate(motionEvent.getX(), motionEvent.getY());
			touchInfo.setTouch(true, System.currentTimeMillis());
			break;
		// A cancel, for instance when a parent takes over the gesture, marks a touch with a time
		// but records no end point.
		case MotionEvent.ACTION_CANCEL:
			touchInfo.setTouch(true, System.currentTimeMillis());
			break;
		}
		// The value super returns decides whether later events of the gesture arrive here: a view
		// that returns false on ACTION_DOWN sees no UP or CANCEL.
		return super.onTouchEvent(motionEvent);
	}

}
