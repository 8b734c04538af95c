package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void aLoggedLineReachesTheLogWithoutThrowingOutOfTheCaller() {
        Logger.info("Ads", "loaded");
        Logger.warn("Ads", "failed");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            found |= item.msg.endsWith("failed");
        }
        assertTrue(found);
    }

    @Test
    public void anErrorIsLoggedAtErrorPriority() {
        Logger.error("Pay", "order failed", new RuntimeException("timeout"));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Pay").get(0).type);
    }
}
