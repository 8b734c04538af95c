package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import analytics.events.AnalyticsManager;
import app.di.AppContextHelper;
import app.fee.FeeInfo;
import app.remote.config.RemoteConfig;
import app.util.MmkvStore;

// The privacy agreement: refusing starts nothing; agreeing starts the trackers (AnalyticsManager.init).
// The screen's onCreate can't run in this build (its span colours are hidden strings), so the buttons' clicks are
// handed to the activity as its buttons would (tag 1 close, tag 2 agree).
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {

    @Test
    public void agreeStartsTrackersRefuseDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        MmkvStore.init(app);
        // the config server's answer: a refusal needs no second "are you sure" dialog
        RemoteConfig.obtain().resultCode = 1;
        boolean trackersBefore = trackersStarted();

        ProtocolDialogActivity refused = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        refused.onClick(button(app, 1));
        assertTrue(refused.isFinishing());
        assertNull(FeeInfo.getInstance(app).sdk);
        assertEquals(trackersBefore, trackersStarted());

        ProtocolDialogActivity agreed = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        agreed.onClick(button(app, 2));
        assertTrue(agreed.isFinishing());
        assertNotNull(FeeInfo.getInstance(app).sdk);
        assertTrue(trackersStarted());
    }

    private static View button(Application app, int tag) {
        View v = new View(app);
        v.setTag(tag);
        return v;
    }

    private static boolean trackersStarted() throws Exception {
        Field f = AnalyticsManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        return f.getBoolean(AnalyticsManager.getInstance());
    }
}
