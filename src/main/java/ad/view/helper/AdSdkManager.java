package ad.view.helper;

import app.util.Logger;

import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;

/** Starts the channel's ad SDK once, remembers when it came up, and tells the agent waiting for it. */
public class AdSdkManager {
    private static final String TAG = "AdSdkManager";
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onInitSuccess();
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK came up (ms), 0 before. */
    public long getInitTime() {
        return initTime;
    }

    /** Hands the application to the SDK's state; the SDK is ready from then on. */
    public void init(Application application, String appId) {
        if (initSuccess || application == null) {
            return;
        }
        AdManager2.getInstance().init(application);
        initSuccess = true;
        initTime = System.currentTimeMillis();
        Logger.info(TAG, "ad sdk ready for " + appId);
        if (initCallback != null) {
            initCallback.onInitSuccess();
        }
    }
}
