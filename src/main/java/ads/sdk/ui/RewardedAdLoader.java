/*
 * Rewarded loader contract that sets a request, reward amount, millisecond timeout, attempt limit
 * and listeners; unlike the other ad types it does not extend AdInfo.
 */
package ads.sdk.ui;

import app.ad.config.ConfigPlaceholder;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.command.CommandRunner;

public interface RewardedAdLoader {
    void setRequest(AdRequest request);
    void setRewardAmount(int amount);
    void setTimeoutMs(int timeoutMs);
    void setMaxAttempts(int maxAttempts);
    void setViewListener(CommandRunner listener);
    void setEventListener(int eventType, ConfigPlaceholder data);
}
