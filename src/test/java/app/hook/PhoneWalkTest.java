package app.hook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import app.account.session.UnionSdkManager;
import app.sdk.unity.GameActivity;
import app.text.codec.StringDecoder;
import app.util.MmkvStore;

import com.xd.xxshsj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The walk from the start on a 360 x 740 dp phone, by touch: the game screen, then the login tip over it; each control
 * has a size, lies on the screen and takes a touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    private static Dialog startAndWaitForTheTip() throws Exception {
        UnionSdkManager.getInstance().setToken("");
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 29), "");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertOnScreen(game.findViewById(android.R.id.content));
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof LoginTipDialog && tip.isShowing());
        return tip;
    }

    /** Fails on a view of 0 px or one that is not wholly on the phone's screen. */
    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect screen = new Rect(0, 0, view.getResources().getDisplayMetrics().widthPixels,
                view.getResources().getDisplayMetrics().heightPixels);
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " is off the screen", screen.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
    }

    /** Touches the middle of the control through its window, as a finger does; fails when the touch lands elsewhere. */
    private static void touch(Dialog dialog, int id) {
        View control = dialog.findViewById(id);
        assertOnScreen(control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = dialog.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(control + " is not reached by a touch", control.isPressed());
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoginTipsButtonsShowAndTakeATouch() throws Exception {
        Dialog tip = startAndWaitForTheTip();
        touch(tip, R.id.va5);
        assertFalse(tip.isShowing());

        tip.show(); // the same tip, shown again for its other button
        shadowOf(Looper.getMainLooper()).idle();
        touch(tip, R.id.wdm); // asks the channel to log in, then closes
        assertFalse(tip.isShowing());
    }
}
