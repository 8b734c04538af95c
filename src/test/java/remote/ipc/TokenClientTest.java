package remote.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorid.TokenServiceBinder;

@RunWith(RobolectricTestRunner.class)
public class TokenClientTest {

    @Test
    public void fetchesTheVendorServicesTokenForThisApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the vendor service's names are hidden strings, so its component is ("", "")
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new TokenServiceBinder());
        final TokenClient client = new TokenClient();
        final AtomicReference<String> token = new AtomicReference<>();
        Thread worker = new Thread(() -> token.set(client.fetchToken(app, "store")));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            worker.join(20);
        }

        assertFalse(token.get().isEmpty());
        assertEquals(token.get(), fetchAgain(client, app));
    }

    private String fetchAgain(TokenClient client, Application app) throws Exception {
        final AtomicReference<String> token = new AtomicReference<>();
        Thread worker = new Thread(() -> token.set(client.fetchToken(app, "store")));
        worker.start();
        worker.join(3000);
        return token.get();
    }
}
