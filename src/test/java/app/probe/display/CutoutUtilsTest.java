package app.probe.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutoutUtilsTest {
    @Test
    public void withoutACutoutTheSafeAreaIsTheVisibleFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(CutoutUtils.hasDisplayCutout(activity));
        Rect visible = CutoutUtils.INSTANCE.getVisibleFrame(activity);
        assertEquals(visible, CutoutUtils.getSafeAreaRect(activity));
        assertEquals(new Rect(), CutoutUtils.INSTANCE.getCutoutRect(activity));
    }
}
