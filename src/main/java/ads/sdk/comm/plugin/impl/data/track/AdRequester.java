package ads.sdk.comm.plugin.impl.data.track;

import ads.sdk.comm.plugin.impl.config.AdConfig;
import ads.sdk.comm.plugin.impl.model.EventParams;
import ads.sdk.comm.plugin.impl.model.ReportParams;
import ads.sdk.comm.plugin.impl.stat.AdRequest;

/** Tracks an ad's show: each ad is prepared, then the show is told. */
public interface AdRequester<T> {
    void prepare(T ad, EventParams eventParams, AdConfig config, ReportParams reportParams, Object extra, AdRequest request);

    void onShow(EventParams eventParams, AdConfig config, ReportParams reportParams, AdRequest request);
}
