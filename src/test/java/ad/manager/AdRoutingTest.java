package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lifecycle.LifecycleServiceImpl;
import app.di.ServiceLocator;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRoutingTest {
    @Test
    public void anAdWhosePlatformHasNoAdapterFailsAndTheHostHearsIt() {
        AdEvents events = AdEvents.listen();
        AdManager adManager = AdManager.getInstance();
        adManager.loadAd("{\"id\":\"22\",\"type\":\"banner\",\"slot\":\"b22\",\"platform\":\"nowhere\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AdParam.STATUS_FAILED, adManager.findAd(22).getStatus());
        assertTrue(events.has(22, AdParam.STATUS_FAILED));
    }

    @Test
    public void anAdapterWithALoadDelayHandsTheAdOnOnceTheDelayIsOver() {
        AdAdapter adapter = new AdAdapter() {
            public String getName() { return "delayed"; }
            public void checkAD(AdParam adInfo) { }
        };
        adapter.setDelayLoadAdTime(1);
        AdParam ad = AdEvents.ad(24, "banner", "b24");
        adapter.loadAD(ad);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Handed on: its type (a hidden name) names no agent, so it fails.
        assertEquals(AdParam.STATUS_FAILED, ad.getStatus());
    }

    @Test
    public void theLifecycleServiceIsFoundAndActivityStartKeepsTheAdapters() {
        assertTrue(ServiceLocator.lifecycleCache instanceof LifecycleServiceImpl);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.di.AppContextHelper.getInstance().attachApplication(org.robolectric.RuntimeEnvironment.getApplication());
        app.di.AppContextHelper.getInstance().setCurrentActivity(activity);
        AdManager adManager = AdManager.getInstance();
        String key = "" + activity.hashCode();
        adManager.layoutCache.put(key, new java.util.HashMap<String, android.widget.FrameLayout>());

        ServiceLocator.lifecycleCache.onActivityStart(activity);
        assertTrue(adManager.layoutCache.containsKey(key));

        adManager.activityOnDestroy(activity);
        assertFalse(adManager.layoutCache.containsKey(key));
    }

    @Test
    public void tenAdEventsWithinThreeMinutesAreReportedAsABurst() throws Exception {
        EventReporter reporter = new EventReporter();
        reporter.trackEvent("show");
        Thread.sleep(250);
        for (int i = 0; i < 9; i++) {
            reporter.trackEvent("show");
        }
        assertTrue(reporter.timestamps.isEmpty());
    }
}
