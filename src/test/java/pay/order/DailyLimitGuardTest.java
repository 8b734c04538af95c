package pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.remote.AppConfig;
import app.di.AppContextHelper;
import app.launch.AdManager;
import app.util.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The minors' spending limit: age tiers, amounts per payment and per month, the switch, what counts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.sdk.bridge"})
public class DailyLimitGuardTest {
    private DailyLimitGuard guard;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        MmkvStore.init(app);
        AdManager.getInstance().applicationOnCreate(app);
        AppConfig.getInstance().limitEnabled = true;
        guard = new DailyLimitGuard();
        guard.openPrefs("limit-" + System.nanoTime());
    }

    @Test
    public void tiersLimitEachPaymentAndTheMonth() {
        guard.tier = 7;
        assertTrue(guard.checkLimit(100));

        guard.tier = 12;
        assertFalse(guard.checkLimit(5000));
        assertTrue(guard.checkLimit(5001));
        guard.total = 18000;
        assertFalse(guard.checkLimit(2000));
        assertTrue(guard.checkLimit(2001));

        guard.tier = 16;
        guard.total = 0;
        assertFalse(guard.checkLimit(10000));
        assertTrue(guard.checkLimit(10001));
        guard.total = 35000;
        assertFalse(guard.checkLimit(5000));
        assertTrue(guard.checkLimit(5001));

        guard.tier = 18;
        assertFalse(guard.checkLimit(1000000));
    }

    @Test
    public void anUnknownAgeIsRefusedAndTheSwitchTurnsTheLimitOff() {
        assertTrue(guard.checkLimit(100));
        AppConfig.getInstance().limitEnabled = false;
        assertFalse(guard.checkLimit(100));
    }

    @Test
    public void onlyPaidOrdersCountTowardsTheMonth() {
        PaymentParams paid = new PaymentParams();
        paid.setRate(3000);
        paid.setStatus(0);
        PaymentParams failed = new PaymentParams();
        failed.setRate(4000);
        failed.setStatus(1);

        guard.recordPayment(paid);
        guard.recordPayment(failed);

        assertEquals(3000, guard.getTotal());
    }
}
