package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickWidgetTest {

    private final View[] clicked = new View[1];
    private final ClickInfo[] info = new ClickInfo[1];
    private final ClickCallback handler = new ClickCallback() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            clicked[0] = view;
            info[0] = clickInfo;
        }
    };

    /** Puts the view on an activity's screen. */
    private static <T extends View> T onScreen(T view) {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setContentView(view, new android.view.ViewGroup.LayoutParams(200, 100));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return view;
    }

    private static void tap(View view, float x, float y) {
        swipe(view, x, y, x, y);
    }

    /** Presses at (x, y), lifts at (toX, toY) and lets the queued click run. */
    private static void swipe(View view, float x, float y, float toX, float toY) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, toY, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapOnAnIconReachesTheHandlerWithItsCoordinates() {
        ClickJumpAdView icon = onScreen(new ClickJumpAdView(RuntimeEnvironment.getApplication(), 0));
        icon.setOnADWidgetClickListener(handler);
        tap(icon, 30, 40);

        assertSame(icon, clicked[0]);
        assertNotNull(info[0]);
        assertEquals(30, info[0].x);
        assertEquals(40, info[0].y);
        assertEquals(ClickConstants.AdFieldKey.CLICK, info[0].fieldKey);
        assertEquals(8, info[0].area);
        assertEquals(1, info[0].handlerJump);
    }

    @Test
    public void withScrollClicksOffASwipeEndingOnTheButtonIsNoClick() {
        ClickOverlayView button = onScreen(new ClickOverlayView(RuntimeEnvironment.getApplication()));
        button.setScrollClcikEnable(false);
        button.setOnAWClickListener(handler);
        swipe(button, 10, 20, 150, 20);
        assertNull(clicked[0]);
        tap(button, 150, 20);
        assertSame(button, clicked[0]);
        assertEquals(150, info[0].x);
        assertEquals(2, info[0].area);
    }
}
