package app.hook;

import android.app.Activity;
import android.text.TextUtils;

import app.account.session.UnionSdkManager;
import app.launch.AdManager;
import app.launch.EventPayload;
import app.login.sign.callback.LoginTipCallback;
import app.sdk.popup.callback.ResultCallback;
import app.util.MainThread;

import org.greenrobot.eventbus.EventBus;

/** Hooks the first screen the plug-in sees: while nobody is signed in to the channel, it asks for the login there. */
public final class ActivityHooker {

    public static void hookLater(final Activity activity) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || !TextUtils.isEmpty(UnionSdkManager.getInstance().token)) {
                    return;
                }
                final LoginTipDialog dialog = new LoginTipDialog(activity);
                dialog.setListener(new LoginTipCallback() {
                    @Override
                    public void onConfirm() {
                        AdManager.getInstance().login(0, new ResultCallback() {
                            @Override
                            public void onResult(boolean success, String message) {
                                EventBus.getDefault().post(new EventPayload(0, success));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
}
