package ad.nativead.feed;

import app.ad.util.ErrorInfo;

/** The video events of a native ad's media view. */
public interface VideoCallback {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady();
    void onVideoLoaded(int duration);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompleted();
    void onVideoError(ErrorInfo error);
    void onVideoStop();
    void onVideoClicked();
}
