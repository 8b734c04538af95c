package ads.sdk.core.api;

import android.content.Context;

import ads.sdk.ui.AdFactory;
import app.util.Logger;
import app.util.MainThread;

/**
 * Base of the other network's ad objects: init has the plug-in's factory make the loader (adObject) and binds it.
 * Without the plug-in (factory not set) the ad never gets ready and its calls do nothing.
 */
public abstract class AdCloseListener {
    /** The plug-in's factory and the app id it was started with; set when the plug-in has loaded. */
    public static volatile AdFactory factory;
    public static volatile String appId;

    public volatile Object adObject;
    public volatile boolean ready;
    public volatile boolean bound;

    public abstract void bindView(Object view);

    public abstract Object createNativeView(Context context, AdFactory adFactory, String appId, String posId, String token);

    public abstract void notifyNoAd(int code);

    public final void init(Context context, String posId) {
        initWithType(context, posId, null);
    }

    public final void initWithType(Context context, String posId, String token) {
        AdFactory adFactory = factory;
        if (adFactory == null) {
            logNotReady("init");
            return;
        }
        ready = true;
        adObject = createNativeView(context, adFactory, appId, posId, token);
        bound = true;
        if (adObject != null) {
            bindView(adObject);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBound() {
        return bound;
    }

    public void logNotReady(String method) {
        Logger.e(getClass().getSimpleName() + " not ready: " + method);
    }

    public void notifyError(final int code) {
        MainThread.runOnUi(new Runnable() {
            @Override
            public void run() {
                notifyNoAd(code);
            }
        });
    }
}
