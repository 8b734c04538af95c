package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.util.MmkvStore;
import app.util.PrefsStore;

import com.xd.xxshsj.vivo.R;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Remote config's update page: RemoteConfig.showUpdateDialog hands the config's update address to the update handler
 * (UpdateDialogHelper), whose server answer becomes the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class RemoteConfigTest {

    @Test
    public void aRequiredUpdateShowsItsNotesAndCannotBeCancelled() throws Exception {
        // the update address comes from the game's config answer; a server on this machine answers it here
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"mode\":\"1\",\"notes\":\"Fixes the shop\",\"apkUrl\":\"http://127.0.0.1/game.apk\"}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MmkvStore.init(activity);
            PrefsStore.init(activity);
            // the config's answer carries the update address; its key names are hidden strings, so they read ""
            RemoteConfig config = RemoteConfig.obtain();
            config.cacheResponse("{\"\":\"http://127.0.0.1:" + server.getListeningPort() + "/update\"}");
            config.showUpdateDialog(activity, 1);

            Dialog dialog = null;
            long end = System.currentTimeMillis() + 5000;
            while (dialog == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
            }
            assertNotNull(dialog);
            assertEquals("Fixes the shop", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
            assertFalse(shadowOf(dialog).isCancelable());
        } finally {
            server.stop();
        }
    }
}
