package ad.nativead.splash;

import static org.junit.Assert.assertTrue;

import ad.manager.AdEvents;
import ad.manager.AdParam;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The splash, float-icon and native agents ask the SDK for their ad; the ad server can't be reached (its address
 * is hidden), so the SDK answers with an error, which reaches the game facade's listener as the ad's failure.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkAgentsTest {
    private AdEvents events;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.di.AppContextHelper.getInstance().attachApplication(org.robolectric.RuntimeEnvironment.getApplication());
        app.di.AppContextHelper.getInstance().setCurrentActivity(activity);
        events = AdEvents.listen();
    }

    @Test
    public void floatIconLoadFailureReachesTheHost() {
        new FloatIconAdManager().loadIconAD(AdEvents.ad(14, "icon", "i1"));
        assertTrue(events.await(14, AdParam.STATUS_FAILED));
    }

    @Test
    public void splashLoadFailureReachesTheHost() {
        AdParam splash = AdEvents.ad(15, "splash", "s1");
        new SplashAdLoader().loadSplash("s1", splash, null);
        assertTrue(events.await(15, AdParam.STATUS_FAILED));
    }

    @Test
    public void nativeLoadFailureReachesTheHost() {
        new AdCloseListener().loadNativeAD(AdEvents.ad(16, "msg", "n1"));
        assertTrue(events.await(16, AdParam.STATUS_FAILED));
    }
}
