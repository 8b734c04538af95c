// Stand-in for the plug-in host's pay plug-in base class (com.extension.plugin.api.ExtensionPlugin).
// pay.order.PayManager loads its subclasses by class name, hands them the application's start
// (attachBaseContext, onCreate), and holds back the pay channel of a plug-in's pay type until
// that plug-in says with onInitFinish that it is ready (isInited); onInitFinish then has PayManager init that channel.
package com.extension.plugin.api;

import android.app.Application;
import android.content.Context;

import pay.order.PayManager;

public class ExtensionPlugin {
    private boolean inited;

    public void attachBaseContext(Application application, Context base) {
    }

    public void onCreate(Application application) {
    }

    public int getPayType() {
        return 0;
    }

    public boolean isInited() {
        return inited;
    }

    public void onInitFinish() {
        inited = true;
        PayManager.getManager().tryPayWithType(getPayType());
    }
}
