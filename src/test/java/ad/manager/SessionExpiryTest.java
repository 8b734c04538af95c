package ad.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdManager2's page ads, and the ad on return from the background once the session is 15 s old. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private static AdManager2 checkedAfter(long millis, boolean resumePending) {
        AdManager2 manager = new AdManager2();
        manager.startTime = System.currentTimeMillis() - millis;
        manager.resumePending = resumePending;
        manager.checkSessionExpiry();
        return manager;
    }

    @Test
    public void aReturnExpiresTheSessionAfter15SecondsOrWhenTheClockWentBack() {
        AdManager2 kept = checkedAfter(5000, true);
        assertFalse(kept.sessionExpired);
        assertFalse(kept.resumePending);
        assertTrue(checkedAfter(15000, true).sessionExpired);
        assertTrue(checkedAfter(-60000, true).sessionExpired);
        assertFalse(checkedAfter(60000, false).sessionExpired);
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
