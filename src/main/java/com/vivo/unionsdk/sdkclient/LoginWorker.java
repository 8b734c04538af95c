package com.vivo.unionsdk.sdkclient;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** Web login, step one (worker thread): put the kept account cookies into the web view, then open the page. */
public class LoginWorker extends SafetyTask {
    public final UnionSdkImpl client;
    public final Activity activity;

    public LoginWorker(UnionSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        AccountCookieManager.getInstance(activity).syncCookies(new LoginWorkerCallback(this));
    }
}
