package app.hook;

import android.app.Activity;
import android.text.TextUtils;

import app.di.ServiceLocator;
import app.di.command.CommandRunner;
import app.di.services.LoginTipService;
import app.launch.AdManager;
import app.launch.EventPayload;
import app.login.sign.callback.LoginTipCallback;
import app.sdk.popup.callback.ResultCallback;
import app.util.MainThread;

import org.greenrobot.eventbus.EventBus;

/**
 * Hooks the first screen the plug-in sees: while nobody is signed in to the channel (the login-tip service,
 * app.login.sign.service.LoginTipServiceImpl, hands out no token), it asks for the login there.
 */
public final class ActivityHooker {

    public static void hookLater(final Activity activity) {
        final LoginTipService loginTips = ServiceLocator.loginTipService;
        if (loginTips == null) {
            return;
        }
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // the login-tip service hands out the account token (it waits up to 2 s for the channel's login)
                loginTips.showLoginTip(new CommandRunner() {
                    @Override
                    public void onResult(String token) {
                        if (activity.isFinishing() || !TextUtils.isEmpty(token)) {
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
        });
    }
}
