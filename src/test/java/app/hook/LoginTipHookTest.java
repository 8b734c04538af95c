package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import app.account.session.UnionSdkManager;
import app.sdk.unity.GameActivity;
import app.text.codec.StringDecoder;
import app.util.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start (HostApplication -> ShellApplication) hooks the game screen and asks the login-tip service for the token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTipHookTest {

    /** Idles the main thread until the start's hook thread has found the game screen and the service has answered. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return done.call();
    }

    private static boolean tipShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoginTipDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nobodySignedInGetsTheLoginTip() throws Exception {
        UnionSdkManager.getInstance().setToken("");
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 29), "");
        Robolectric.buildActivity(GameActivity.class).setup();

        assertTrue(waitFor(LoginTipHookTest::tipShown));
    }

    @Test
    public void aSavedSignInIsHandedOutAndNoTipShows() throws Exception {
        UnionSdkManager.getInstance().setToken("");
        // the token the glue saved earlier (its key is hidden)
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 29), "token-1");
        Robolectric.buildActivity(GameActivity.class).setup();

        assertTrue(waitFor(() -> "token-1".equals(UnionSdkManager.getInstance().token)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, tipShown());
    }
}
