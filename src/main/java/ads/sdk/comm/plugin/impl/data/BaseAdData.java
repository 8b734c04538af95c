package ads.sdk.comm.plugin.impl.data;

import java.util.ArrayList;
import java.util.List;

/** One ad the plug-in loaded: its object id and the ads that came with it. */
public class BaseAdData {
    public String objectId;
    public final List<BaseAdData> subAds = new ArrayList<>();

    public String getObjectId() {
        return objectId;
    }

    public int getSubAdCount() {
        return subAds.size();
    }

    public BaseAdData getSubAd(int index) {
        return subAds.get(index);
    }
}
