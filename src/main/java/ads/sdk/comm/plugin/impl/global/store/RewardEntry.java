package ads.sdk.comm.plugin.impl.global.store;

import ads.sdk.comm.plugin.impl.data.RewardAdData;

/** What the reward page reads for its ad object: the ad and the ad object showing it. */
public class RewardEntry {
    public RewardAdData data;
    public Object owner;

    public void setData(RewardAdData data) {
        this.data = data;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }
}
