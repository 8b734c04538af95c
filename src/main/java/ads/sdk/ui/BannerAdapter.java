/*
 * Banner contract adding two listeners, loading, a refresh interval in seconds, window-focus
 * forwarding and teardown to AdInfo.
 */
package ads.sdk.ui;

import app.ad.config.ConfigPlaceholder;
import ads.sdk.core.internal.command.CommandRunner;

public interface BannerAdapter extends AdInfo {
    void setAdListener(ConfigPlaceholder listener);
    void setViewListener(CommandRunner listener);
    void load();
    void setRefreshInterval(int seconds);
    void onWindowFocusChanged(boolean hasWindowFocus);
    void destroy();
}
