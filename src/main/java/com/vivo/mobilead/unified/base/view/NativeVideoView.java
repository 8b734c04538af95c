package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Plays a native ad's video (set by NativeResponse.registerView) and tells a MediaListener. */
public class NativeVideoView extends FrameLayout {

    private final VideoView videoView;
    private MediaListener mediaListener;
    private String videoUrl;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(40214, "video error " + what + "/" + extra));
                }
                return true;
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Set by the ad's response when it is registered with this view. */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    public void start() {
        if (TextUtils.isEmpty(videoUrl)) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(40214, "no video"));
            }
            return;
        }
        boolean resumed = videoView.getCurrentPosition() > 0;
        videoView.start();
        if (mediaListener != null) {
            if (resumed) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        videoView.stopPlayback();
        mediaListener = null;
    }
}
