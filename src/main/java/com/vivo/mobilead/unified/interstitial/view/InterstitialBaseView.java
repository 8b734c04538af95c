package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/** The interstitial's click layer: it records where a release fell and hands its clicks to a ClickCallback. */
public abstract class InterstitialBaseView extends RelativeLayout implements View.OnClickListener, AdWidgetClickable {

    /** Where the last release fell: on the screen, and inside this view. */
    protected int rawX;
    protected int rawY;
    protected int relativeX;
    protected int relativeY;
    protected ClickCallback clickListener;

    public InterstitialBaseView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            relativeX = (int) event.getX();
            relativeY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ClickCallback listener) {
        clickListener = listener;
    }
}
