package ad.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad on return from the background: only once the app has been away 15 s since the session started. */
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
}
