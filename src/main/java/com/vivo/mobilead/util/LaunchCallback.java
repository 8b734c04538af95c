package com.vivo.mobilead.util;

import com.vivo.hybrid.sdk.Hybrid;

/** Told the quick-app platform's answer to a launch (HybridLaunchTask); shows its result as a toast. */
public class LaunchCallback implements Hybrid.Callback {

    public final HybridLaunchTask task;

    public LaunchCallback(HybridLaunchTask task) {
        this.task = task;
    }

    @Override
    public void callback(int code, String msg) {
        ThreadUtils2.postToMainThread(new ShowToastTask(this, code));
    }
}
