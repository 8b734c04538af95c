package app.ad.platform.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.manager.AdEvents;
import ad.manager.AdParam;

import android.app.Activity;
import android.util.SparseArray;
import android.os.Looper;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel agent behind ad.manager.AdManager's adapters, and its reward video agent. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAgentsTest {
    private AdEvents events;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.di.AppContextHelper.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        app.di.AppContextHelper.getInstance().setCurrentActivity(activity);
        events = AdEvents.listen();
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
    public void aRewardVideoNotLoadedIsNotShownAndItsLoadFailureReachesTheHost() {
        RewardVideoController videos = new RewardVideoController();
        AdParam notLoaded = AdEvents.ad(23, "video", "v23");
        videos.showAd(notLoaded, null);
        assertEquals(AdParam.STATUS_FAILED, notLoaded.getStatus());

        videos.loadAd(AdEvents.ad(24, "video", "v24"));
        assertTrue(events.await(24, AdParam.STATUS_FAILED));
    }

    @Test
    public void bannerAndInterstitialLoadFailuresReachTheHost() {
        new BannerAdController().loadBanner(AdEvents.ad(11, "banner", "b11"));
        new InterstitialAdManager().loadAd(AdEvents.ad(12, "plaque", "p12"));
        assertTrue(events.await(11, AdParam.STATUS_FAILED));
        assertTrue(events.await(12, AdParam.STATUS_FAILED));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRewardResultReachesTheHostBeforeTheClose() throws Exception {
        RewardVideoController videos = new RewardVideoController();
        AdParam video = AdEvents.ad(17, "video", "v17");
        videos.loadAd(video);
        // What the SDK's video view (RewardVideoView2Test) tells the ad's listener: watched to the end, then closed.
        Field field = RewardVideoController.class.getDeclaredField("videoAds");
        field.setAccessible(true);
        UnifiedVivoRewardVideoAd videoAd = ((SparseArray<UnifiedVivoRewardVideoAd>) field.get(videos)).get(17);
        videoAd.getListener().onRewardVerify();
        videoAd.getListener().onAdClose();

        assertTrue(video.isRewarded());
        assertEquals("[17:" + AdParam.STATUS_REWARDED + ", 17:" + AdParam.STATUS_CLOSED + "]", events.heard.toString());
    }
}
