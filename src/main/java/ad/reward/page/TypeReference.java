package ad.reward.page;

import ads.sdk.comm.plugin.impl.data.BaseAdData;

/**
 * A marker type bound to a BaseAdData subtype; RewardVideoAd keeps one instance for RewardAdData.
 */
public interface TypeReference<T extends BaseAdData> {
}
