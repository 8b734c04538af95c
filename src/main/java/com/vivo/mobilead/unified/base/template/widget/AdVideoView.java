package com.vivo.mobilead.unified.base.template.widget;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.video.VideoPlaybackListener;

/**
 * The video of a reward video template: the platform VideoView plays the ad's video (videoId is its address) under its
 * cover picture, and tells a VideoPlaybackListener of prepared, start, pause, resume, completion and errors.
 */
public class AdVideoView extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdVideoView(context, viewCache);
        }
    }

    private final FrameLayout layout;
    private final VideoView videoView;
    private final ImageView coverView;
    private VideoPlaybackListener listener;
    private MediaPlayer player;
    private String videoId;
    private boolean muted;
    private boolean showCover;
    private boolean adaptive;
    private float videoScale;
    private int playPolicy;
    private boolean started;
    private int lastPosition;
    private long stallStart;
    private long stallDuration;

    public AdVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        layout = new FrameLayout(context.forViewConstruction());
        videoView = new VideoView(context.forViewConstruction());
        coverView = new ImageView(context.forViewConstruction());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        __mNative = layout;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyMute();
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                started = false;
                if (listener != null) {
                    listener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                started = false;
                if (listener != null) {
                    listener.onVideoError(what, extra, "video error " + what + "/" + extra);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    stallStart = SystemClock.elapsedRealtime();
                    if (listener != null) {
                        listener.onVideoBuffering();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && stallStart > 0) {
                    stallDuration += SystemClock.elapsedRealtime() - stallStart;
                    stallStart = 0;
                }
                return false;
            }
        });
    }

    public void setPlaybackListener(VideoPlaybackListener listener) {
        this.listener = listener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        Bitmap cover = TextUtils.isEmpty(coverUrl) ? null : ResourceCache.getInstance().getBitmap(coverUrl);
        coverView.setImageBitmap(cover);
        coverView.setVisibility(showCover && cover != null ? View.VISIBLE : View.GONE);
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
        if (!showCover) {
            hideCover();
        }
    }

    public void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    public void setShowControls(boolean showControls) {
        videoView.setMediaController(showControls ? new MediaController(videoView.getContext()) : null);
    }

    /** Whether the video keeps its own aspect inside the view (else it fills it). */
    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public void setVideoScale(float videoScale) {
        this.videoScale = videoScale;
    }

    public void setPlayPolicy(int playPolicy) {
        this.playPolicy = playPolicy;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            try {
                player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
            } catch (IllegalStateException e) {
                // the player is released: nothing to mute
            }
        }
    }

    /** Loads the video from its address again (after an error or a lost network) and plays it. */
    public void reload() {
        if (!TextUtils.isEmpty(videoId)) {
            videoView.setVideoURI(Uri.parse(videoId));
            start();
        }
    }

    public void start() {
        if (!started && !TextUtils.isEmpty(videoId)) {
            if (player == null) {
                videoView.setVideoURI(Uri.parse(videoId));
            }
            videoView.start();
            started = true;
            if (listener != null) {
                listener.onVideoStart();
            }
        }
    }

    public void pause() {
        if (started) {
            lastPosition = videoView.getCurrentPosition();
            videoView.pause();
            started = false;
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void resume() {
        if (!started && player != null) {
            videoView.start();
            started = true;
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    public void stop() {
        lastPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        started = false;
        player = null;
    }

    public void release() {
        stop();
        listener = null;
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Where the video stands now, or where it stood when it was paused or stopped. */
    public int getPosition() {
        return started ? videoView.getCurrentPosition() : lastPosition;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /** How long the video has stalled for buffering so far (ms). */
    public long getStallDuration() {
        return stallDuration;
    }
}
