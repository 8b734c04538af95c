/*
 * A LinearLayout that records down, up and cancel touches into one TouchInfo and exposes them
 * through ClickStatusCallback. The three query methods read back from that same object after
 * onTouchEvent has written to it, and every event is then passed on to LinearLayout unchanged.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class TouchTrackLinearLayout extends LinearLayout implements S3View, ClickStatusCallback {

    private String label1 = StringDecoder.decode(new byte[]{127}, 76);
    private String label2 = TextDecoding.decode(new byte[]{}, 140);
    private String label3 = TextDecoding.decode(new byte[]{}, 246);
    /**
     * A single instance is reused for every gesture, so each new one overwrites the previous
     * values.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and cancel are recorded; other actions leave the touch info as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel, only the touched flag and time change, and no end point is written.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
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
        // Set true on up or cancel; this class never resets it to false.
        return touchInfo.isTouch();
    }
}
