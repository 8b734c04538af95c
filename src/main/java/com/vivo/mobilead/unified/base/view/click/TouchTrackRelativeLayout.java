/*
 * A RelativeLayout that tracks its own touches in one TouchInfo and reports them through
 * ClickStatusCallback. onTouchEvent stores the start point on down, the end point and time on up,
 * and only the time on cancel, then defers to RelativeLayout. The query methods read the same
 * object, so they describe the latest recorded gesture. The constructors chain to the
 * three-argument form with null attributes and style 0.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class TouchTrackRelativeLayout extends RelativeLayout implements S8View, ClickStatusCallback {

    private String label1 = StringDecoder.decode(new byte[]{86}, 103);
    private String label2 = StringDecoder.decode(new byte[]{-44}, 231);
    private String label3 = TextDecoding.decode(new byte[]{}, 151);
    /**
     * This is owned by the layout and overwritten on each gesture instead of being replaced.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchTrackRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and cancel are recorded; other actions leave the touch info as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel still counts as touched and stamps the current time, but it keeps any
                // earlier end point.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                // The end point is written before the timestamp, so both describe the same
                // release.
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isTouchable() {
        // This turns true after the first up or cancel, and nothing here clears it.
        return touchInfo.isTouch();
    }
}
