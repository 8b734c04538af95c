package app.probe.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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

    // Android 9 (API 28) reports the cutout through the window insets: the safe area leaves it out.
    @Test
    public void onAndroid9ThePlatformCutoutIsLeftOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect visible = CutoutUtils.INSTANCE.getVisibleFrame(activity);
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.setField(root, "mLastWindowInsets", insets);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertTrue(CutoutUtils.hasDisplayCutout(activity));
            assertEquals(visible.top + 80, CutoutUtils.getSafeAreaRect(activity).top);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
