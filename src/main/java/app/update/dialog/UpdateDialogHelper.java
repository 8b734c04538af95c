package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

import app.di.services.UpdateHandler;
import app.util.Logger;
import app.util.MainThreadUtils;

import com.razerdp.annotations.modules.ServiceImpl;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The update page behind RemoteConfig.showUpdateDialog/showNoticeDialog/showErrorDialog
 * (ServiceLocator.updateHandler): reads what the game's server says about the address (JSON: "mode" 0 nothing,
 * 1 required update, 2 optional update; "notes"; "apkUrl") and shows the update dialog (UpdateDialogHandler).
 */
@ServiceImpl
public class UpdateDialogHelper implements UpdateHandler {
    private static final String TAG = "UpdateDialog";

    /** What the server said: the mode (region) and the notes (secret). */
    public static class UpdateInfo {
        private final String region;
        private final String secret;

        public UpdateInfo(String region, String secret) {
            this.region = region;
            this.secret = secret;
        }

        public String getRegion() {
            return region;
        }

        public String getSecret() {
            return secret;
        }
    }

    private volatile UpdateInfo info;

    public static UpdateInfo getInfo(UpdateDialogHelper helper) {
        return helper.info;
    }

    @Override
    public void show(final Activity activity, final String url, String type, String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(fetch(url));
                    info = new UpdateInfo(answer.optString("mode", "0"), answer.optString("notes", ""));
                    RemoteConfig config = new RemoteConfig(answer.optString("apkUrl", ""),
                            NetworkUnit.isWifiConnected(activity));
                    MainThreadUtils.post(new UpdateDialogHandler(UpdateDialogHelper.this, true, activity, config));
                } catch (Exception e) {
                    Logger.error(TAG, "no update information from " + url, e);
                }
            }
        }, "update-info").start();
    }

    static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The game ships its own update layout: show that one. */
    public static void showLayoutDialogFrom(UpdateDialogHelper helper, Activity activity, int layoutId,
                                            RemoteConfig config, int mode) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(mode == 2);
        dialog.setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
        dialog.show();
    }
}
