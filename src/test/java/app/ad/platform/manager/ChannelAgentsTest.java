package app.ad.platform.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import ad.manager.AdEvents;
import ad.manager.AdParam;
import ad.nativead.splash.FloatIconAdManager;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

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

    @Test
    public void aFloatIconLoadsAgainOnceTheLastOneIsClosed() throws Exception {
        FloatIconAdManager icons = new FloatIconAdManager();
        icons.loadIconAD(AdEvents.ad(31, "icon", "i31"));
        Field array = FloatIconAdManager.class.getDeclaredField("iconAdArray");
        array.setAccessible(true);
        SparseArray<?> loaded = (SparseArray<?>) array.get(icons);
        Object first = loaded.get(31);
        Field listenerField = first.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        UnifiedVivoFloatIconAdListener listener = (UnifiedVivoFloatIconAdListener) listenerField.get(first);
        listener.onAdReady();
        listener.onAdClose();

        icons.loadIconAD(AdEvents.ad(32, "icon", "i32"));
        assertNotNull(loaded.get(32));
    }
}
