/*
 * A FrameLayout that records its own touch gestures into one TouchInfo and answers
 * ClickStatusCallback queries from it. onTouchEvent writes the start point on down, the end point
 * and a timestamp on up, and only a timestamp on cancel, then lets FrameLayout handle the event.
 * The three query methods read back from that same object, so their answers reflect the latest
 * recorded gesture. The constructors chain to the three-argument form with null attributes and
 * style 0.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchTrackFrameLayout extends FrameLayout implements S8View, ClickStatusCallback {

    private String label1 = TextDecoding.decode(new byte[]{}, 24);
    private String label2 = TextDecoding.decode(new byte[]{}, 251);
    private String label3 = TextDecoding.decode(new byte[]{}, 56);
    /**
     * There is one instance per layout, and each gesture overwrites it rather than replacing it.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TouchTrackFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
                // A cancelled gesture is still marked as touched with the current time, but it
                // keeps whatever end point an earlier release left.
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
        // The value is the System.currentTimeMillis reading stored at the last up or cancel.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        // This becomes true on up or cancel, and no code in this class sets it back to false.
        return touchInfo.isTouch();
    }
}
