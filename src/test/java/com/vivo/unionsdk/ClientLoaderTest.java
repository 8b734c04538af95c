package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.client.ClientLoader;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading the SDK client: when the load hasn't finished after 5 s, the built-in client is used (type 3). */
@RunWith(RobolectricTestRunner.class)
public class ClientLoaderTest {

    @Test
    public void fallsBackToTheBuiltInClientAfterFiveSeconds() throws Exception {
        final CountDownLatch loadRunning = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final List<Integer> onMainThread = new ArrayList<>();
        final ISdkClient[] fallback = new ISdkClient[1];
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        new ClientLoader().load(RuntimeEnvironment.getApplication(), new ClientLoader.ClientLoadCallback() {
            @Override
            public void onLoaded(ISdkClient client, int type) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // the load's own answer: keep it from finishing until the time-out has had its turn
                    loadRunning.countDown();
                    try {
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return;
                }
                onMainThread.add(type);
                fallback[0] = client;
            }
        }, 1);
        assertTrue(loadRunning.await(5, TimeUnit.SECONDS));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(onMainThread.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        release.countDown();
        assertEquals(1, onMainThread.size());
        assertEquals(3, (int) onMainThread.get(0));
        assertNotNull(fallback[0]);
    }
}
