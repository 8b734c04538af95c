package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTrackFrameLayoutTest {

    private static void touch(TouchTrackFrameLayout view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapIsAClickASwipeOrCancelIsNot() {
        TouchTrackFrameLayout view = new TouchTrackFrameLayout(RuntimeEnvironment.getApplication());
        assertFalse(view.isTouchable());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 14, 12);
        assertTrue(view.isTouchable());
        assertTrue(view.isClicked());
        assertTrue(view.getTouchTime() > 0);

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 200, 10);
        assertFalse(view.isClicked());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_CANCEL, 10, 10);
        assertFalse(view.isClicked());
    }
}
