/*
 * Loader configuration contract covering the ad unit, retries, timeout in milliseconds, tracking
 * URLs, priority and event notification.
 */
package ads.sdk.ui;

import java.util.List;

import app.ad.config.ConfigPlaceholder;

public interface AdLoader {
    void setAdUnitId(String adUnitId);
    void setRetryCount(int retryCount);
    void setTimeout(int timeoutMs);
    void setTrackingUrls(List<String> urls);
    void setPriority(int priority);
    void notifyEvent(int eventType, ConfigPlaceholder data);
}
