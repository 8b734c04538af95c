package com.vivo.mobilead.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * A video player view: it builds itself (init, then afterInit adds the loading indicator on top), plays the ad's
 * video and tells a VideoPlaybackListener of its playback.
 */
public abstract class BaseVideoView extends RelativeLayout {

    /** Shown while the video loads; the player hides it once playback runs. */
    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        init();
    }

    public abstract void init();

    /** Puts the loading indicator in the middle, above what init added. */
    protected void afterInit() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract void setData(AdModel adModel);

    public abstract void pause();

    public abstract void stop();

    public abstract void resume();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(VideoPlaybackListener callback);

    public abstract void setNeedLooper(boolean needLoop);

    public abstract void setOnTouchListenerIntercept(boolean intercept);
}
