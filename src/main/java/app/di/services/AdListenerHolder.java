package app.di.services;

import org.json.JSONObject;

/** Ad pacing service (ServiceLocator.adListenerHolder). */
public interface AdListenerHolder {
    boolean isEnabled();

    boolean shouldShowAd(boolean skip, String tag, String key);

    JSONObject buildReport(String info, boolean byteis);

    boolean isVideoType(String type);

    int resolveSlot(String slotType, String adType);

    void registerAd(AdCallback callback, int delay, String addType, String adUrl);

    void reportEvent(int triggerType, String info);

    void scheduleAd(int returnDes, String id, String randomTxt);

    void initialize();
}
