package ad.view.helper;

import app.util.Logger;

import android.app.Application;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Starts the channel's ad SDK once, remembers when it came up, and tells the agent waiting for it. */
public class AdSdkManager {
    private static final String TAG = "AdSdkManager";
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private boolean initSuccess;
    private boolean initStarted;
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

    public void init(Application application, String appId) {
        if (initSuccess || initStarted) {
            return;
        }
        initStarted = true;
        VivoAdManager.getInstance().init(application, appId, new VInitCallback() {
            @Override
            public void onSuccess() {
                initSuccess = true;
                initTime = System.currentTimeMillis();
                Logger.info(TAG, "ad sdk ready");
                if (initCallback != null) {
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                initStarted = false;
                Logger.warn(TAG, "ad sdk init failed: " + error.getCode() + " " + error.getMsg());
            }
        });
    }
}
