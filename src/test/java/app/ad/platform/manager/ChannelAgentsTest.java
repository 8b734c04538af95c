package app.ad.platform.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import ad.manager.AdEvents;
import ad.manager.AdParam;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel agent behind ad.manager.AdManager's adapters, and its reward video agent. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAgentsTest {
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.di.AppContextHelper.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        app.di.AppContextHelper.getInstance().setCurrentActivity(activity);
    }

    @Test
    public void anAdAskedForReachesTheAdapterThatItsPlatformNames() {
        ad.manager.AdManager adManager = ad.manager.AdManager.getInstance();
        adManager.loadAdapter(AdManager.class.getName());
        ad.manager.AdAdapter agent = adManager.findAdapter(new AdManager().getName());
        assertNotNull(agent);

        adManager.loadAd("{\"id\":\"21\",\"type\":\"banner\",\"slot\":\"b21\",\"platform\":\"" + agent.getName() + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // In the agent's hands (an ad whose platform has no adapter fails at once: AdRoutingTest).
        assertEquals(AdParam.STATUS_LOADING, adManager.findAd(21).getStatus());
    }

    @Test
    public void aRewardVideoNotLoadedIsNotShown() {
        AdParam notLoaded = AdEvents.ad(23, "video", "v23");
        new RewardVideoController().showAd(notLoaded, null);
        assertEquals(AdParam.STATUS_FAILED, notLoaded.getStatus());
    }
}
