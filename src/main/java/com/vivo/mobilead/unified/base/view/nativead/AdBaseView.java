package com.vivo.mobilead.unified.base.view.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.callback.AdCallback;

/**
 * A native ad's card: bound to an ad and a render type (bindAd), laid out in its default size, telling its owner
 * (OnAdBoundListener) once the ad is bound.
 */
public abstract class AdBaseView extends FrameLayout {

    public interface OnAdBoundListener {
        void onAdBound(AdBaseView view, AdModel adModel);
    }

    /** The click binding of the card's plain parts (ClickBinder.bind hands it back). */
    protected View.OnTouchListener clickBinding;
    /** An ad waiting to be bound (cleared once bindAd ran). */
    protected AdModel pendingAd;
    protected int renderType;
    private OnAdBoundListener boundListener;
    /** The owner's handling of clicks on the card. */
    protected AdCallback adCallback;
    /** Where the last touch went down (on the screen) and was lifted (inside the card). */
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    public AdBaseView(Context context) {
        this(context, null);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindAd(AdModel adModel, int renderType);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnAdBoundListener(OnAdBoundListener listener) {
        boundListener = listener;
    }

    protected void onAdBound(AdBaseView view, AdModel adModel) {
        if (boundListener != null) {
            boundListener.onAdBound(view, adModel);
        }
    }

    /** The line under the title: the ad's description, else its title. */
    protected String buildSummary(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        return TextUtils.isEmpty(adModel.getDescription()) ? adModel.getTitle() : adModel.getDescription();
    }
}
