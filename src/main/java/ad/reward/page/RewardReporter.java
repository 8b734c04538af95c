package ad.reward.page;

import ads.sdk.comm.plugin.impl.stat.AdRequest;
import ads.sdk.comm.plugin.impl.stat.Analytics;

public class RewardReporter {
    public static void reportShow(AdRequest adRequest) {
        Analytics.report(1401000, adRequest);
    }

    public static void reportError(AdRequest adRequest, int i) {
        Analytics.reportCode(1401001, adRequest, i);
    }

    /**
     * @param z2 是否有placementId
     */
    public static void reportLoad(AdRequest adRequest, boolean z, boolean z2) {
        // The value is 2 when a placement id is present, 1 otherwise. The first value is 2 for
        // true, 1 for false.
        int i = 1;
        if (z2) {
            i = 2;
        }
        Analytics.reportValues(1401002, adRequest, z ? 2 : 1, i, null);
    }
}
