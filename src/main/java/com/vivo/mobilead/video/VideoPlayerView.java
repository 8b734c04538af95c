/*
 * Simulates ad video playback. It shows the first tag of the material as a cover image and
 * advances a playback position once per second, reporting progress and completion to a
 * VideoPlaybackListener. setData starts the cover load; when the bitmap arrives, the listener gets
 * onVideoPrepared and playback starts. play, pause and resume post their work to the main looper
 * and set playState to 4, 5 and 6; completion sets 10 and stop sets 11. The timer ticks on its own
 * executor thread, but it posts listener callbacks and position updates to the main handler.
 */
package com.vivo.mobilead.video;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.AdReportUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends BaseVideoView {

    private static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Only ever set to 0, by stop, and read back by getLastCurrentPosition.
     */
    private long lastPosition;
    /**
     * Non-null while a timer runs. startProgressTimer uses it to avoid starting a second timer,
     * and stopProgressTimer clears it.
     */
    private ScheduledExecutorService progressScheduler;
    /**
     * Position in milliseconds, advanced by 1000 on the main thread for each tick while a listener
     * is set.
     */
    private int currentPosition;
    /**
     * Position in milliseconds at which the timer reports completion. It is the max duration from
     * the ad params times 1000, and stays 0 without ad params.
     */
    private int videoDuration;
    private int maxDuration;
    private float touchStartY;

    private VideoPlaybackListener playbackListener;
    private int playState = 1;
    private AdModel adModel;

    private AdImageView coverView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records across a focus loss whether playback was active, so regaining focus resumes only
     * what was playing.
     */
    private boolean shouldResume = true;
    /**
     * Value in seconds. getDuration overwrites it with the max duration from the params whenever
     * params exist.
     */
    private int defaultDuration = 15;
    private VideoReportInfo reportInfo;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void init() {
        coverView = new AdImageView(getContext());
        // The cover fills the view and sends its widget clicks to performClick, so taps on the
        // image reach the view's own click listener.
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        coverView.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                performClick();
            }
        });
        addView(coverView);

        setBackgroundColor(Color.BLACK);


        reportInfo = new VideoReportInfo();

        // afterInit runs last, so the cover and reportInfo already exist when it executes.
        afterInit();
    }

    /** Binds the card's video material (the source and scene name only go with reports this view does not make). */
    public void bindData(AdModel adModel, String source, String scene, Boolean audioFocus) {
        setData(adModel);
    }

    @Override
    public void setData(AdModel adModel) {
        this.adModel = adModel;
        AdAppInfo materialInfo = adModel.getMaterialInfo();
        String imgUrl;
        // The first tag is used as the cover URL. A null or empty tag list leaves imgUrl empty and
        // skips loading, so setData by itself then triggers no prepared callback, playback or
        // timer.
        if (materialInfo != null && materialInfo.getTags() != null && materialInfo.getTags().size() > 0) {
            imgUrl = (String) materialInfo.getTags().get(0);
        } else {
            imgUrl = "";
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderHolder.getInstance().load(imgUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap loadedImage) {
                    // startProgressTimer below runs at once, so the call inside the task that play
                    // posts finds the scheduler already set and returns early.
                    getCoverView(VideoPlayerView.this).setImageBitmap(loadedImage);
                    if (getPlaybackListener(VideoPlayerView.this) != null) {
                        getPlaybackListener(VideoPlayerView.this).onVideoPrepared();
                    }
                    play();
                    startProgressTimer();
                }

                @Override
                public void onError(VivoAdError error) {
                    String msg = StringDecoder.decode(new byte[]{}, 129) + error.getErrorMsg();
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, 156), msg);
                    if (getPlaybackListener(VideoPlayerView.this) != null) {
                        // A cover load failure reaches the listener as a video error that carries
                        // the loader's message.
                        getPlaybackListener(VideoPlayerView.this).onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdConfig adParams = adModel.getAdParams();
        if (adParams != null) {
            // Example: a max duration of 15 gives 15000 ms. If each posted update runs before the
            // next tick, progress is reported for 0 through 14000 and the sixteenth tick sees
            // 15000 and completes.
            videoDuration = adParams.getMaxDuration() * 1000;
            // maxDuration ends up as the larger of the raw getMinDuration value and videoDuration.
            maxDuration = adParams.getMinDuration();
            if (maxDuration < videoDuration) {
                maxDuration = videoDuration;
            }
        }
    }

    public void play() {
        // Posting lets play be called from any thread, while the state change and the view changes
        // run on the main thread.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (getPlaybackListener(VideoPlayerView.this) != null) {
                        getPlaybackListener(VideoPlayerView.this).onVideoStart();
                    }
                    setPlayState(VideoPlayerView.this, 4);

                    // loadingView is inherited from BaseVideoView.
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String msg = e.getMessage() + "";
                    LogUtil.warn(TextDecoding.decode(new byte[]{}, 90), msg);
                }
            }
        });
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only states 4 and 6 can pause. Calls in any other state are ignored, so
                    // pausing twice sends a single onVideoPause.
                    if (getPlayState(VideoPlayerView.this) != 4 && getPlayState(VideoPlayerView.this) != 6) {
                        return;
                    }
                    if (getPlaybackListener(VideoPlayerView.this) != null) {
                        getPlaybackListener(VideoPlayerView.this).onVideoPause();
                    }
                    loadingView.setVisibility(GONE);
                    setPlayState(VideoPlayerView.this, 5);
                    setKeepScreenOn(false);
                    stopProgressTimer();
                } catch (Exception e) {
                    String msg = e.getMessage() + "";
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, 106), msg);
                }
            }
        });
    }

    @Override
    public void stop() {
        // currentPosition is not reset here, so a timer started later continues from the last
        // position.
        this.lastPosition = 0;
        stopProgressTimer();
        resetPlayback();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused view (state 5) resumes; resuming in any other state does
                    // nothing.
                    if (getPlayState(VideoPlayerView.this) == 5) {
                        if (getPlaybackListener(VideoPlayerView.this) != null) {
                            getPlaybackListener(VideoPlayerView.this).onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        setPlayState(VideoPlayerView.this, 6);

                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = e.getMessage() + "";
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, 153), msg);
                }

            }
        });
    }

    private void resetPlayback() {
        try {
            // The state changes right away on the calling thread, which can be the timer thread.
            // The view updates are posted because they must run on the main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            String msg = e.getMessage() + "";
            LogUtil.warn(TAG, msg);
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // With ad params, it returns the max duration in milliseconds and keeps the seconds value
        // in defaultDuration. Without params, it returns defaultDuration as stored, 15 unless
        // params were seen earlier.
        if (adModel != null && adModel.getAdParams() != null) {
            defaultDuration = adModel.getAdParams().getMaxDuration();
            return defaultDuration * 1000;
        }
        return defaultDuration;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public boolean isPlaying() {
        if (playState == 4 || playState == 6) {
            return true;
        }
        return false;
    }

    @Override
    public void setMediaCallback(VideoPlaybackListener callback) {
        this.playbackListener = callback;
    }

    public void onPlayComplete() {
        // Sets state 10, notifies the listener, reports the play from the reportInfo fields, then
        // calls stop(), which moves the state to 11 and shuts down the timer.
        playState = 10;
        if (playbackListener != null) {
            playbackListener.onVideoCompletion();
        }

        reportInfo.endType = 1;

        AdReportUtils.reportVideoPlay(reportInfo.adData, reportInfo.source, reportInfo.token, reportInfo.position, 1,
                reportInfo.duration, reportInfo.scene, reportInfo.extra, null, reportInfo.reqId);
        stop();
    }

    @Override
    public void setNeedLooper(boolean needloop) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (shouldResume) {
                resume();
            }
        } else {
            // The playing state is saved before pausing. Because shouldResume starts true, the
            // first focus gain calls resume, which still needs state 5 to do anything.
            shouldResume = isPlaying();
            pause();
        }
    }

    // Advances the simulated playback position once per second until it reaches the configured duration.
    public void startProgressTimer() {
        if (progressScheduler != null) {
            return;
        }
        progressScheduler = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs immediately (delay 0), then one runs every 1000 ms on the executor's
        // own thread.
        progressScheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // stopProgressTimer clears the field, so a tick already running sees null here and
                // calls stop; the position check below still runs for that tick.
                if (getProgressScheduler(VideoPlayerView.this) == null || getProgressScheduler(VideoPlayerView.this).isShutdown()) {
                    stop();
                }
                // Completion needs exact equality. Because the position starts at 0 and moves in
                // steps of 1000, only a videoDuration that is a multiple of 1000 can be hit.
                if (getPosition(VideoPlayerView.this) == getVideoDuration(VideoPlayerView.this)) {
                    getMainHandler(VideoPlayerView.this).post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayComplete();
                            getMainHandler(VideoPlayerView.this).removeCallbacks(this);
                        }
                    });
                } else {
                    getMainHandler(VideoPlayerView.this).post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (getPlaybackListener(VideoPlayerView.this) != null) {
                                getPlaybackListener(VideoPlayerView.this).onVideoProgress(getPosition(VideoPlayerView.this), getDuration());
                                // The position advances only when a listener is set. Without one,
                                // ticks keep posting but the position never reaches videoDuration.
                                setPosition(VideoPlayerView.this, getPosition(VideoPlayerView.this) + 1000);
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (progressScheduler != null) {
                // shutdownNow cancels future ticks and interrupts a running one. Clearing the
                // field lets the next startProgressTimer create a new executor.
                progressScheduler.shutdownNow();
                progressScheduler = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the starting y. ACTION_UP consumes the event when intercept
                // is false and the finger moved more than 5 dp vertically, which keeps a vertical
                // drag from becoming a click. Every other case returns false so normal handling
                // continues.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setTouchStartY(VideoPlayerView.this, event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // This holds the raw y of the up event; the distance from touchStartY is
                        // computed below.
                        float deltaY = event.getY();
                        if (!intercept) {
                            if (Math.abs(deltaY - getTouchStartY(VideoPlayerView.this)) > LayoutUtils.dip2px(getContext(), 5.0F)) {
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * These static accessors let the anonymous callbacks read and write the view's private fields
     * through an explicit instance. Each setter returns the value it stored.
     */
    public static AdImageView getCoverView(VideoPlayerView videoPlayerView) {
        return videoPlayerView.coverView;
    }

    public static VideoPlaybackListener getPlaybackListener(VideoPlayerView videoPlayerView) {
        return videoPlayerView.playbackListener;
    }

    public static int getPlayState(VideoPlayerView videoPlayerView) {
        return videoPlayerView.playState;
    }

    public static ScheduledExecutorService getProgressScheduler(VideoPlayerView videoPlayerView) {
        return videoPlayerView.progressScheduler;
    }

    public static Handler getMainHandler(VideoPlayerView videoPlayerView) {
        return videoPlayerView.mainHandler;
    }

    public static int getPosition(VideoPlayerView videoPlayerView) {
        return videoPlayerView.currentPosition;
    }

    public static int getVideoDuration(VideoPlayerView videoPlayerView) {
        return videoPlayerView.videoDuration;
    }

    public static float getTouchStartY(VideoPlayerView videoPlayerView) {
        return videoPlayerView.touchStartY;
    }

    public static int setPlayState(VideoPlayerView videoPlayerView, int playState) {
        videoPlayerView.playState = playState;
        return playState;
    }

    public static int setPosition(VideoPlayerView videoPlayerView, int currentPosition) {
        videoPlayerView.currentPosition = currentPosition;
        return currentPosition;
    }

    public static float setTouchStartY(VideoPlayerView videoPlayerView, float touchStartY) {
        videoPlayerView.touchStartY = touchStartY;
        return touchStartY;
    }

}
