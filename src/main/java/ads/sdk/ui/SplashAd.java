/*
 * Splash contract extending AdInfo: attach to an Activity, toggle skipping, set listeners, query
 * readiness and show.
 */
package ads.sdk.ui;

import android.app.Activity;

import app.ad.config.ConfigPlaceholder;
import ads.sdk.core.internal.command.CommandRunner;

public interface SplashAd extends AdInfo {
    void attachToActivity(Activity activity);
    void setSkipEnabled(boolean enabled);
    void show();
    void setAdListener(ConfigPlaceholder listener);
    void setViewListener(CommandRunner listener);
    boolean isReady();
}
