/*
 * Shows a video ad player inside an express ad view. The constructor stores the request
 * identifiers and adds the player view. It then registers a listener that passes the player's
 * start, pause, completion and error events to the mediaListener field, which this class does not
 * declare. On start it also records a report event. The player may begin playing straight away,
 * depending on the network type, and destroy releases it.
 */
package com.vivo.mobilead.unified.base.view.info;

import sdk.video.player.core.api.VideoStateListener;
import sdk.video.player.error.api.VideoError;
import app.text.codec.StringDecoder;
import sdk.video.player.core.api.MediaView;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.NetworkUtil;

public class VideoExpressView extends VivoNativeExpressView {

    private MediaView nativeAdData;
    private String adTag;
    private String sourceId;
    private String requestId;
    /**
     * True whenever a bidding object was passed in, even one with no state; it is only forwarded
     * to the start report.
     */
    private boolean isBidding;

    /**
     * Only the start, pause, complete and error callbacks act; the rest are left empty.
     */
    private VideoStateListener videoListener = new VideoStateListener() {
        @Override
        public void onVideoInit(MediaView media) {
        }

        @Override
        public void onVideoLoading(MediaView media) {
        }

        @Override
        public void onVideoReady(MediaView media, long videoDuration) {
        }

        @Override
        public void onVideoStart(MediaView media) {
            // Events that arrive while no media listener is set are dropped, not queued.
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // Reported on every start, whether or not a media listener exists, with channel VIDEO
            // and a count of 1.
            AdReportUtils.reportEventRecord(StringDecoder.decode(new byte[]{-102}, 174),
                    String.valueOf(BaseParser.AdChannel.VIDEO), adTag, sourceId, requestId, 1, isBidding);
        }

        @Override
        public void onVideoPause(MediaView media) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(MediaView media) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(MediaView media, VideoError error) {
            if (mediaListener != null) {
                // A null player error still reaches the listener, as code -1 with an empty
                // message.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (error != null){
                    vivoAdError = new VivoAdError(error.getCode(), error.getMessage());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }

        @Override
        public void onVideoCached(MediaView media) {
        }

        @Override
        public void onVideoPageOpen(MediaView media) {
        }

        @Override
        public void onVideoPageClose(MediaView media) {
        }
    };

    public VideoExpressView(Context context, MediaView nativeAdData, String adTag, String sourceId, String requestId, IBidding bidding) {
        super(context, null, bidding);
        this.nativeAdData = nativeAdData;
        this.adTag = adTag;
        this.sourceId = sourceId;
        this.requestId = requestId;
        isBidding = bidding != null;
        // With no player the view stays empty and no listener is registered, so no events or
        // reports ever occur.
        if (this.nativeAdData == null) {
            return;
        }
        setBackgroundColor(Color.WHITE);
        addView(this.nativeAdData, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The listener is attached before startPlay below, so the start callback can reach it.
        this.nativeAdData.setVideoStateListener(videoListener);
        // start playback right away on network type 100
        int netWorkType = NetworkUtil.resolveNetworkType(context);
        if (netWorkType == 100) {
            this.nativeAdData.startPlay();
        }
    }

    @Override
    public void destroy() {
        // Releases only the player; a null player makes this a no-op.
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }
}
