package ad.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdManager2's page ads, and the ad on return from the background once the session is 15 s old. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private static AdManager2 managerStartedAgo(long millis) {
        AdManager2 manager = new AdManager2();
        manager.startTime = System.currentTimeMillis() - millis;
        manager.resumePending = true;
        return manager;
    }

    @Test
    public void aReturnWithin15SecondsKeepsTheSession() {
        AdManager2 manager = managerStartedAgo(5000);
        manager.checkSessionExpiry();
        assertFalse(manager.sessionExpired);
        assertFalse(manager.resumePending);
    }

    @Test
    public void aReturnAfter15SecondsExpiresTheSession() {
        AdManager2 manager = managerStartedAgo(15000);
        manager.checkSessionExpiry();
        assertTrue(manager.sessionExpired);
    }

    @Test
    public void aClockThatWentBackExpiresTheSession() {
        AdManager2 manager = managerStartedAgo(-60000);
        manager.checkSessionExpiry();
        assertTrue(manager.sessionExpired);
    }

    @Test
    public void withoutAPendingReturnNothingIsChecked() {
        AdManager2 manager = managerStartedAgo(60000);
        manager.resumePending = false;
        manager.checkSessionExpiry();
        assertFalse(manager.sessionExpired);
    }

    @Test
    public void aPageRequestReachesTheAdPlanOnlyWhileTheHostAllowsAds() {
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "0");
        assertFalse(AdManager2.getManager().requestAd("level_end"));

        // the page names the plan handles itself are hidden strings (decoded empty), so every page goes to it
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "1");
        try {
            assertTrue(AdManager2.getManager().requestAd("level_end"));
        } finally {
            com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "0");
        }
    }
}
