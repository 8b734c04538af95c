package app.ads.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens named in the start-up config's exclusion list get no module lifecycle calls. */
@RunWith(RobolectricTestRunner.class)
public class SdkLifecycleTest {

    @After
    public void clear() {
        SdkLifecycle.excludedActivities = null;
    }

    @Test
    public void anExcludedNameMatchesEitherWayAndIgnoresCase() {
        assertTrue(SdkLifecycle.isEnabledActivity("com.ad.SplashActivity"));
        SdkLifecycle.excludedActivities = new JSONArray().put("SPLASH").put("").put("com.web.WebActivity$Inner");
        assertFalse(SdkLifecycle.isEnabledActivity("com.ad.SplashActivity"));
        assertFalse(SdkLifecycle.isEnabledActivity("com.web.WebActivity"));
        assertTrue(SdkLifecycle.isEnabledActivity("app.sdk.unity.GameActivity"));
        assertTrue(SdkLifecycle.isEnabledActivity(""));
    }
}
