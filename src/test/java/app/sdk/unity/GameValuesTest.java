package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.log.core.LogManager;
import app.probe.display.CutoutUtils;

import com.vivo.mobilead.activity.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The game's device, app and log values come from the tree's own code, not from the facade.
@RunWith(RobolectricTestRunner.class)
public class GameValuesTest {

    @Test
    public void androidIdAndImeiPassTheAdSdksPrivacyGate() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Without the user's consent the Android id is withheld; from Android 10 on the IMEI is never read.
        assertEquals("", controller.get().getAndroidId());
        assertEquals("", controller.get().getImei());
        controller.pause().stop().destroy();
    }

    @Test
    public void debugAndLogSwitchesTurnTheLogPrinter() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        try {
            controller.get().setDebug(false);
            assertFalse(LogManager.getInstance().defaultPrinter.enabled);
            controller.get().setLogFlag(true);
            assertTrue(LogManager.getInstance().defaultPrinter.enabled);
        } finally {
            LogManager.getInstance().setLoggable(true);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void safeRectAndTasksComeFromTheDisplayAndActivityTrackers() {
        ActivityTracker.getInstance().register(RuntimeEnvironment.getApplication());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        Rect visible = CutoutUtils.INSTANCE.getVisibleFrame(game);
        assertEquals(visible.left + "," + visible.top + "," + visible.right + "," + visible.bottom, game.getScreenSafeRect());
        assertEquals("GameActivity", game.getTasksActvitys());
        controller.pause().stop().destroy();
    }
}
