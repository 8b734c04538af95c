/*
 * Listens for AdManager results and, on the first LOADED state paired with a SUCCESS result,
 * schedules a delayed checkAndShow. The manager's reportSent flag makes later successes a no-op,
 * and the delay comes from getConfiguredLimit.
 */
package app.popup;

import app.ads.core.AdResult;
import app.ads.core.AdState;
import app.launch.AdManager;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;

public class ResultCallback implements AdManager.Builder {
    /**
     * Manager whose reportSent flag is read and set here and whose checkAndShow the deferred
     * runnable calls.
     */
    public final PopupManager m;
    /**
     * Passed through DeferredRetryRunnable to checkAndShow, choosing region navigation when true
     * and the dialog when false.
     */
    public final boolean delayed;

    public ResultCallback(PopupManager m, boolean delayed) {
        this.m = m;
        this.delayed = delayed;
    }

    @Override
    public void onResult(AdState state, AdResult result) {
        if (state != null && state == AdState.LOADED &&
                result != null && result == AdResult.SUCCESS) {
            if (!PopupManager.isReportSent(this.m)) {
                Logger.debug(TextDecoding.decode(
                        new byte[]{}, 32), TextDecoding.decode(
                        new byte[]{}, 217) + state +
                        TextDecoding.decode(new byte[]{}, 250) + result);
                // Set before scheduling, so a second success that arrives during the delay
                // schedules nothing more.
                PopupManager.setReportSent(this.m, true);
                int delayTime = PopupManager.getConfiguredLimit(this.m);
                MainThreadUtils.postDelayed2(new DeferredRetryRunnable(this), delayTime);
            }
        }
    }
}
