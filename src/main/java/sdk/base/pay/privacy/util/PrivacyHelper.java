package sdk.base.pay.privacy.util;

import android.app.Activity;

import app.account.session.UnionSdkManager;
import app.sdk.popup.manager.util.AppUtil;

/** Whether the user agreed to the privacy terms (the channel SDK's consent), and leaving the app. */
public class PrivacyHelper {
    public static boolean isAgreed() {
        return UnionSdkManager.getInstance().privacyAgreed;
    }

    public static void exitApp(Activity activity) {
        AppUtil.exitApp(activity, null);
    }
}
