package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.di.services.LoginTipService;
import app.text.codec.StringDecoder;
import app.util.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Test
    public void aPartAsksForTheLoginTipServiceAndTheTreesImplementationHandsOverTheSavedToken() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 29), "token-1");

        LoginTipService service = CommandRunner.instance.get(LoginTipService.class);
        final AtomicReference<String> token = new AtomicReference<>();
        service.showLoginTip(new app.di.command.CommandRunner() {
            @Override
            public void onResult(String value) {
                token.set(value);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("token-1", token.get());
    }

    @Test
    public void theLocatorLoadsWhenAServiceHasNoImplementationInTheBuild() {
        // nothing implements ResumeCallbacks: the locator's fields still load, that one stays empty
        assertNull(ServiceLocator.resumeCache);
        assertNull(CommandRunner.instance.get(Runnable.class));
    }
}
