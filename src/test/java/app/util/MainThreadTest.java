package app.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTest {
    @Test
    public void workPostedFromABackgroundThreadRunsOnTheMainLooper() throws Exception {
        final AtomicReference<Looper> ranOn = new AtomicReference<>();
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Looper.myLooper());
                    }
                });
            }
        });
        background.start();
        background.join();
        assertNull(ranOn.get());

        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ranOn.get());
    }
}
