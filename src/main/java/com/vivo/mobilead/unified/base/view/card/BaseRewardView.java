package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * A reward video's screen: it is bound to the ad (bind), tells the ad's listener of show, click, reward and close and
 * the media listener of playback, and follows the activity (pause, resume, stop, back key).
 */
public abstract class BaseRewardView extends RelativeLayout {

    protected Context context;
    /** Where the last release on the view fell: on the screen, and inside the view. */
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    public BaseRewardView(Context context) {
        this(context, null);
    }

    public BaseRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void bind(AdModel adModel, BackUrlInfo backUrlInfo, String requestId, int adPosition, int renderType, boolean muted);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setMute(boolean muted);

    public abstract void destroy();

    public void initView() {
    }

    public void updateButtonText() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onBackKey() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** With enable on, a click anywhere on the view reaches the callback (with where it fell); off, the view takes no clicks. */
    public void setEnableClick(AdModel adModel, boolean enable, final ClickCallback callback) {
        if (!enable || callback == null) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick(view, ClickInfo.create(rawX, rawY, x, y, false, AdFieldKey.CLICK));
            }
        });
    }
}
