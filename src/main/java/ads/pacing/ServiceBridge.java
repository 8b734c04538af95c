package ads.pacing;

import app.di.services.AdCallback;
import app.di.services.AdListenerHolder;
import app.util.Logger;
import app.main.base.feature.ads.AdEvent;
import app.launch.AdManager;
import app.ads.core.AdState;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.config.RemoteConfig;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

@ServiceImpl
public class ServiceBridge implements AdListenerHolder {
    public SplashAdManager manager;

    @Override
    public boolean isEnabled() {
        return AdGate.enabled;
    }

    @Override
    public boolean shouldShowAd(boolean skip, String tag, String key) {
        return AdGate.shouldShowAd(skip, tag, key);
    }

    @Override
    public JSONObject buildReport(String info, boolean byteis) {
        return AdGate.buildReport(info, byteis);
    }

    @Override
    public boolean isVideoType(String type) {
        return AdGate.isVideoType(type);
    }

    @Override
    public int resolveSlot(String slotType, String adType) {
        return AdGate.resolveSlot(slotType, adType);
    }

    @Override
    public void registerAd(AdCallback callback, int delay, String addType, String adUrl) {
        AdGate.setCallback(callback);
        AdGate.registerCallback(callback, delay);
        AdGate.scheduleAd(null, delay, addType, adUrl);
    }

    @Override
    public void reportEvent(int triggerType, String info) {
        AdGate.reportEvent(triggerType, info);
    }

    @Override
    public void scheduleAd(int returnDes, String id, String randomTxt) {
        AdGate.scheduleAd(null, returnDes, id, randomTxt);
    }

    @Override
    public void initialize() {
        AdGate.loadEnabledFlag();
        AdGate.resetDailyIfNeeded();
        manager = new SplashAdManager();
        // Re-checks the remote switch once the ad manager reports its ready status.
        AdManager.getInstance().addListener(new AdManager.EventListener() {
            @Override
            public void onEvent(AdState state, AdEvent event) {
                if (state == AdState.READY && event == AdEvent.STATUS) {
                    String dataCommon = RemoteConfig.fetchConfig(TextDecoding.decode(new byte[]{}, 145));
                    if (dataCommon.equals(TextDecoding.decode(new byte[]{}, 224))) {
                        getManager(ServiceBridge.this).initialize();
                    }
                    Logger.debugWithStack(SplashAdManager.LOG_TAG,
                            AdGate.enabled ? StringDecoder.decode(new byte[]{}, 235) : StringDecoder.decode(new byte[]{}, 65));
                }
            }
        });
        if (AdGate.enabled) {
            manager.initialize();
        }
    }

    public static SplashAdManager getManager(ServiceBridge instance) {
        return instance.manager;
    }
}
