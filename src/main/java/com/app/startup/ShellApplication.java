/*
 * Startup delegate for a host Application. attachBaseContext only logs. onCreate runs only in the
 * main process and reads install info from AdManager, and a matching channel value ends it early.
 * Otherwise it starts a background poll that hooks the current activity, handles the privacy
 * agreement when the session is valid, registers the miss-order handler and finally calls
 * onInitFinish.
 */
package com.app.startup;

import app.util.Logger;
import app.util.ProcessNameUtils;
import app.launch.AdManager;
import app.config.remote.AppContext;
import app.hook.ActivityHooker;
import app.account.session.UnionSdkManager;
import app.concurrent.BackgroundExecutor;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.shell.plugin.base.ApplicationDelegate;

public class ShellApplication extends ApplicationDelegate {

    /**
     * Only logs; no setup happens here, so all initialisation waits for onCreate.
     */
    @Override
    public void attachBaseContext(Application application, Context base) {
        Logger.debugWithStack(TextDecoding.decode(
                new byte[]{}, 230), TextDecoding.decode(
                new byte[]{}, 251));
    }

    @Override
    public int getPayType() {
        return 107;
    }

    // Polls every 10 ms until an activity is available, then hooks it.
    public final void waitForActivity() {
        // Runs on the background executor so onCreate returns while polling continues.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // No timeout: the loop ends only when an activity appears, at about 100 checks a
                // second with the 10 ms sleep, and an interrupt is swallowed so polling resumes.
                while (true) {
                    Activity activity = AdManager.getInstance().getCurrentActivity();
                    if (activity != null) {
                        // Hooks the first non-null activity once, then returns, ending the task.
                        ActivityHooker.hookLater(activity);
                        return;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Application application) {
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 95),
                StringDecoder.decode(new byte[]{}, 245));
        // Secondary processes log and return, so hooking and SDK setup happen only in the main
        // process.
        if (!ProcessNameUtils.isMainProcess(application.getApplicationContext())) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 210), TextDecoding.decode(
                            new byte[]{}, 157));
            return;
        }
        AppContext appContext = AdManager.getInstance().getInstallInfo();
        Logger.debugWithStack(StringDecoder.decode(
                new byte[]{}, 43), TextDecoding.decode(
                        new byte[]{}, 202) + appContext);
        // Null install info skips the channel check and goes straight to full setup.
        if (appContext != null) {
            String installChannel = appContext.getString(StringDecoder.decode(
                            new byte[]{}, 165),
                    TextDecoding.decode(new byte[]{}, 139));
            Logger.debugWithStack(StringDecoder.decode(
                    new byte[]{}, 144),
                    TextDecoding.decode(
                    new byte[]{}, 99) + installChannel);
            // A matching channel returns before the activity poll, privacy handling, handler
            // registration and onInitFinish.
            if (TextDecoding.decode(new byte[]{}, 156).equals(installChannel)) {
                return;
            }
        }
        waitForActivity();
        if (UnionSdkManager.getInstance().isSessionValid()) {
            UnionSdkManager.getInstance().handlePrivacyAgreement(application);
        }
        // Registration runs whether or not the session was valid.
        UnionSdkManager.getInstance().registerMissOrderHandler(application);
        onInitFinish();
    }
}
