package com.vivo.unionsdk.sdkclient;

import com.vivo.unionsdk.account.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Web login, step two: once the cookies are in place, open the login page (LoginTask) on the main thread. */
public class LoginWorkerCallback implements CookieSyncCallback {
    public final LoginWorker task;

    public LoginWorkerCallback(LoginWorker task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
