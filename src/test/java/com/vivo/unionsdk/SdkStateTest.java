package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.account.lifecycle.ActivityListener;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.manifest.AssetConfigChecker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's lifecycle steps as a late listener hears them, and its self-check of the app's config. */
@RunWith(RobolectricTestRunner.class)
public class SdkStateTest {

    @Test
    public void aListenerAddedAfterTheScreenStoppedHearsTheSdkStarted() {
        final List<Integer> heard = new ArrayList<>();
        ActivityListener listener = new ActivityListener() {
            @Override
            public void onEvent(int state) {
                heard.add(state);
            }
        };
        ActivityTracker tracker = ActivityTracker.getInstance();
        int before = tracker.getState();
        tracker.setState(7);
        try {
            tracker.addListener(listener);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[1, 2, 3]", heard.toString());
        } finally {
            tracker.removeListener(listener);
            tracker.setState(before);
        }
    }

    @Test
    public void theSelfCheckReportsAMissingConfig() {
        try {
            new AssetConfigChecker(RuntimeEnvironment.getApplication()).doTask();
            fail("a missing config is reported");
        } catch (IllegalArgumentException reported) {
            // the check's failure, as every error it finds is reported
        }
    }
}
