package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;

import app.account.session.UnionSdkManager;
import app.popup.PopupManager;
import app.sdk.popup.manager.util.AppUtil;
import app.remote.config.RemoteConfig;
import app.sdk.unity.GameActivity;

import com.ralmevio.ProtocolDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * What the facade's init starts at the app's start: the X5 web core loader, the region popup's wait for the remote
 * config, the float menu, and the consent screen once the config request has ended while no consent is recorded.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so that the start below is this one's and no other test's
@Config(instrumentedPackages = {"app.launch.started"})
public class StartedPartsTest {

    @Test
    public void theStartStartsTheWebCoreThePopupTheFloatMenuAndTheConsentScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the config request failed (its address is hidden) with no consent recorded: the consent screen opens
        assertEquals(ProtocolDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the X5 loader ran; the popup heard no answer and shows nothing
        assertTrue(AdManager.getInstance().isSingleHJ());
        assertFalse(PopupManager.isReportSent(PopupManager.getInstance()));

        // the float menu shows on the game screen that the manifest names (its meta-data key is a hidden string);
        // it stops at its pop menu, whose layout name is hidden too
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("", GameActivity.class.getName());
        Robolectric.buildActivity(GameActivity.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
            fail("the float menu did not show");
        } catch (Resources.NotFoundException e) {
            boolean inThePopMenu = false;
            for (StackTraceElement frame : e.getStackTrace()) {
                inThePopMenu |= frame.getMethodName().equals("initPopWindow");
            }
            assertTrue(inThePopMenu);
        }

        // a start where the consent is recorded and the config has answered: no consent screen; the popup heard it
        UnionSdkManager.getInstance().privacyAgreed = true;
        RemoteConfig.obtain().resultCode = 1;
        RemoteConfig.obtain().loaded = true;
        AdManager.getInstance().init();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(PopupManager.isReportSent(PopupManager.getInstance()));
        // the popup's page-opened flag, missing from the install config, is not set
        assertFalse(AppUtil.loadFlagOne());
    }
}
