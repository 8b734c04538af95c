// Stand-in for a video player library's state callbacks (sdk.video.player, not in the tree).
package sdk.video.player.core.api;

import sdk.video.player.error.api.VideoError;

public interface VideoStateListener {
    void onVideoInit(MediaView media);

    void onVideoLoading(MediaView media);

    void onVideoReady(MediaView media, long duration);

    void onVideoStart(MediaView media);

    void onVideoPause(MediaView media);

    void onVideoComplete(MediaView media);

    void onVideoError(MediaView media, VideoError error);

    void onVideoCached(MediaView media);

    void onVideoPageOpen(MediaView media);

    void onVideoPageClose(MediaView media);
}
