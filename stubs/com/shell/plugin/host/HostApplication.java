// Stands in for the plug-in shell's host Application. It does the host's part only: it runs the app's own start-up
// (app.ads.core.SdkLifecycle) and creates the delegate plug-in com.app.startup.ShellApplication and hands it the Application.
package com.shell.plugin.host;

import android.app.Application;
import android.content.Context;

import app.ads.core.AdCloseListener;
import app.ads.core.SdkLifecycle;

import com.app.startup.ShellApplication;
import com.shell.plugin.base.ApplicationDelegate;

public class HostApplication extends Application {
    private ApplicationDelegate delegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkLifecycle.attachBaseContext(this, base);
        delegate = new ShellApplication();
        delegate.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLifecycle.initApplication(this);
        delegate.onCreate(this);
        SdkLifecycle.init2(this, new AdCloseListener() {
            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public boolean shouldStart() {
                return true;
            }
        });
    }
}
