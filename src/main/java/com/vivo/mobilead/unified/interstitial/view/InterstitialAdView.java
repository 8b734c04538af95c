package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/** An interstitial click area: it records where a release fell and hands its clicks to a ClickCallback. */
public abstract class InterstitialAdView extends RelativeLayout implements View.OnClickListener, AdWidgetClickable {

    /** Where the last release fell: on the screen, and inside this view. */
    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected ClickCallback clickCallback;

    public InterstitialAdView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ClickCallback listener) {
        clickCallback = listener;
    }
}
