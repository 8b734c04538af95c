package ad.nativead.feed;

import app.ad.util.ErrorInfo;

/** The video events of one ad of a feed ad. */
public interface AdReporter {
    void onVideoInit(FeeInfoManager ad);
    void onVideoLoading(FeeInfoManager ad);
    void onVideoReady(FeeInfoManager ad, int duration);
    void onVideoCached(FeeInfoManager ad);
    void onVideoStart(FeeInfoManager ad);
    void onVideoPause(FeeInfoManager ad);
    void onVideoComplete(FeeInfoManager ad);
    void onVideoError(FeeInfoManager ad, ErrorInfo error);
    void onVideoPageOpen(FeeInfoManager ad);
    void onVideoPageClose(FeeInfoManager ad);
}
