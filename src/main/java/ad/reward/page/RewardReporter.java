/*
 * Sends reward-ad statistics through Analytics, each method using its own fixed event id: a show
 * event, an error event that carries the error code, and a load event whose two values encode
 * boolean flags as 1 or 2.
 */
package ad.reward.page;

import ads.sdk.comm.plugin.impl.stat.AdRequest;
import ads.sdk.comm.plugin.impl.stat.Analytics;

public class RewardReporter {
    public static void reportShow(AdRequest adRequest) {
        Analytics.report(1401000, adRequest);
    }

    public static void reportError(AdRequest adRequest, int errorCode) {
        Analytics.reportCode(1401001, adRequest, errorCode);
    }

    /**
     * @param hasPlacementId 是否有placementId
     */
    public static void reportLoad(AdRequest adRequest, boolean z, boolean hasPlacementId) {
        int placementValue = 1;
        if (hasPlacementId) {
            placementValue = 2;
        }
        // Each flag maps false to 1 and true to 2, so z true with no placement id sends the values
        // 2 and 1.
        Analytics.reportValues(1401002, adRequest, z ? 2 : 1, placementValue, null);
    }
}
