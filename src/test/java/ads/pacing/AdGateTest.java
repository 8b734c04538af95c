package ads.pacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ad.image.preload.StringCache;
import app.di.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    @Before
    public void switchOn() {
        StringCache.cache.put(AdGate.KEY_ENABLED, "1");
        StringCache.cache.put(AdGate.KEY_DAILY_LIMIT, "2");
        StringCache.cache.put(AdGate.KEY_INTERVAL, "30");
        AdGate.loadEnabledFlag();
        AdGate.dayStamp = 0;
        AdGate.lastShownAt = 0;
        AdGate.resetDailyIfNeeded();
    }

    @Test
    public void thePacingServiceIsTheGateBehindTheServiceLocator() {
        assertTrue(ServiceLocator.adListenerHolder instanceof ServiceBridge);
        assertTrue(ServiceLocator.adListenerHolder.isEnabled());
        assertTrue(ServiceLocator.adListenerHolder.shouldShowAd(true, "page", "key"));
        assertFalse(ServiceLocator.adListenerHolder.shouldShowAd(true, "page", "key"));
    }

    @Test
    public void theDailyLimitHoldsUntilTheNextDay() {
        assertTrue(AdGate.shouldShowAd(true, "page", "key"));
        AdGate.lastShownAt -= 31000;
        assertTrue(AdGate.shouldShowAd(true, "page", "key"));
        AdGate.lastShownAt -= 31000;
        assertFalse(AdGate.shouldShowAd(true, "page", "key"));

        AdGate.dayStamp -= 1;
        assertTrue(AdGate.shouldShowAd(true, "page", "key"));
        assertEquals(1, AdGate.shownToday);
    }

    @Test
    public void whatThePlanRefusesStaysRefusedAndAnOffGateLetsThePlanDecide() {
        assertFalse(AdGate.shouldShowAd(false, "page", "key"));
        StringCache.cache.put(AdGate.KEY_ENABLED, "0");
        AdGate.loadEnabledFlag();
        assertTrue(AdGate.shouldShowAd(true, "page", "key"));
        assertTrue(AdGate.shouldShowAd(true, "page", "key"));
        assertEquals(0, AdGate.shownToday);
    }
}
