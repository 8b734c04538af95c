/*
 * Interstitial contract extending AdInfo with request, retry and millisecond-delay settings, two
 * listeners, loading into an Activity, preloading, showing with or without an Activity, closing
 * and destruction.
 */
package ads.sdk.ui;

import android.app.Activity;

import app.ad.config.ConfigPlaceholder;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.command.CommandRunner;

public interface InterstitialAd extends AdInfo {
    void setRequest(AdRequest request);
    void setRetryCount(int retryCount);
    void setDelay(int delayMs);
    void setAdListener(ConfigPlaceholder listener);
    void setViewListener(CommandRunner listener);
    void loadIn(Activity activity);
    void show();
    void showIn(Activity activity);
    void preload();
    void close();
    void destroy();
}
