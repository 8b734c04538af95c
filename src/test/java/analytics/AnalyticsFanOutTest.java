package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.game.stats.hub.EventHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.net.AppSettings;
import app.report.upload.EventUploader;
import app.di.AppContextHelper;
import app.util.MmkvStore;
import app.launch.AdManager;

// What the game reports through its static analytics API reaches EventHub's plug-ins and AnalyticsManager's trackers.
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutTest {

    @Test
    public void gameEventReachesEveryPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        MmkvStore.init(app);
        AdManager.getInstance().applicationOnCreate(app);
        EventHub hub = hubWithPlugins(app);

        com.talmetec.AnalyticsBridge.logEventMap("level_up", new HashMap<String, String>());
        HashMap<String, Object> common = new HashMap<>();
        common.put("server", "s1");
        hub.trackCommonParameter(common);

        long end = System.currentTimeMillis() + 5000;
        while (!logged("MobclickAgent", "onEventObject level_up") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // EventHub's queue hands the event to its plug-ins and to AnalyticsManager, whose Umeng tracker sends it
        assertTrue(logged("MobclickAgent", "onEventObject level_up"));
        // the in-house stats plug-in keeps the game's common parameters
        assertEquals("s1", AppSettings.getInstance().savedParams.get("server"));
    }

    // A payment the game reports reaches Umeng with the pay source mapped to Umeng's channel numbers:
    // 1..29 -> +20, 100..149 -> -50, anything else (or a result outside 1..99) -> 1.
    @Test
    public void paySourceMapsToUmengChannel() throws Exception {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        hubWithPlugins(RuntimeEnvironment.getApplication());
        com.talmetec.AnalyticsBridge.logPayment(6.0, 60.0, 5);
        com.talmetec.AnalyticsBridge.logPayment(6.0, 60.0, 120);
        com.talmetec.AnalyticsBridge.logPayment(6.0, 60.0, 99);

        assertTrue(logged("UMGameAgent", "pay 6.0 60.0 25"));
        assertTrue(logged("UMGameAgent", "pay 6.0 60.0 70"));
        assertTrue(logged("UMGameAgent", "pay 6.0 60.0 1"));
    }

    // A sign-in the game reports reaches Umeng provider first, as the facade's sign-in gives it.
    @Test
    public void signInReachesUmengProviderFirst() throws Exception {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        hubWithPlugins(RuntimeEnvironment.getApplication());
        com.talmetec.AnalyticsBridge.signInProfile("u1", "wechat");

        assertTrue(logged("MobclickAgent", "onProfileSignIn wechat u1"));
    }

    // A null list of allowed events is taken (and ignored), not a crash.
    @Test
    public void nullAllowedEventsAreIgnored() {
        analytics.events.StatsFacade.getInstance().setAllowedEvents(null);
    }

    // Time in the background between a pause and the next resume is not counted as usage.
    @Test
    public void backgroundTimeIsNotUsage() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        analytics.events.UsageTracker tracker = new analytics.events.UsageTracker();
        tracker.startTiming();
        tracker.startTime -= 5000; // 5 s in the foreground
        tracker.onAppPause();
        tracker.startTime -= 60000; // paused a minute ago
        tracker.onAppResume();
        tracker.onAppPause();
        assertEquals(5, tracker.totalSeconds);
    }

    // A batch that the fallback collector does not take (the request fails) goes back into the event queue.
    @Test
    public void aFailedFallbackUploadKeepsTheBatch() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        final JSONArray[] queued = {null};
        EventUploader uploader = new EventUploader() {
            @Override
            public void insertBatch(JSONArray events) {
                queued[0] = events;
            }
        };
        JSONArray batch = new JSONArray().put(new HashMap<String, Object>());
        uploader.postPayload(new byte[0], batch);
        assertSame(batch, queued[0]);
    }

    // Events handed to the upload queue by a flush are not saved again with the next event.
    @Test
    public void flushedEventsAreNotSavedAgain() throws Exception {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        AppSettings.getInstance().recordEvent("level_up", params);
        AppSettings.getInstance().flushEvents();
        AppSettings.getInstance().recordEvent("level_down", params);
        // the saved events' key is a hidden string (decoded empty)
        assertEquals(1, new JSONObject(MmkvStore.getString("", "")).length());
    }

    private static boolean registered;

    // EventHub names its plug-ins in asset XML files under hidden folder and tag names; register them as it would.
    private static EventHub hubWithPlugins(Application app) throws Exception {
        EventHub hub = EventHub.getInstance();
        if (!registered) {
            registered = true;
            Method register = EventHub.class.getDeclaredMethod("registerPlugin", String.class, Context.class);
            register.setAccessible(true);
            register.invoke(hub, "com.midavio.AnalyticsAdapter", app);
            register.invoke(hub, "com.talmetec.bridge.AnalyticsBridge", app);
            hub.init(app);
        }
        return hub;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
