package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

import app.di.services.UpdateHandler;
import app.router.ActivityRouter;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * The pages behind RemoteConfig.showUpdateDialog/showNoticeDialog/showErrorDialog (ServiceLocator.updateHandler, the
 * agreement links of ProtocolDialogActivity) open in the app's web page; the update dialog (UpdateDialogHandler) reads
 * the update information kept here.
 */
@ServiceImpl
public class UpdateDialogHelper implements UpdateHandler {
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
    public void show(Activity activity, String url, String type, String title) {
        ActivityRouter.sharedInstance().openInAppPage(activity, url, title);
    }

    /** The game ships its own update layout: show that one. */
    public static void showLayoutDialogFrom(UpdateDialogHelper helper, Activity activity, int layoutId,
                                            RemoteConfig config, int mode) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCancelable(mode == 2);
        dialog.setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
        dialog.show();
    }
}
