package ads.sdk.comm.plugin.impl.data;

import java.util.HashMap;
import java.util.Map;

/** A reward video ad the plug-in loaded. */
public class RewardAdData extends BaseAdData {
    public String traceId;
    public String token;
    public String appId;
    public String placementId;
    public String adId;
    public int priority;
    public int status;
    public int requestCode;
    public int expireSeconds;
    public boolean ready;
    public boolean pageLoaded;
    public final Map<String, Object> extraInfo = new HashMap<>();

    public String getTraceId() {
        return traceId;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdId() {
        return adId;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
