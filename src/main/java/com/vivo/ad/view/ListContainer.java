package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/** A row or column of views that takes clicks as one widget: it records where a release fell and hands its clicks to a ClickCallback. */
public abstract class ListContainer extends LinearLayout implements View.OnClickListener, AdWidgetClickable {

    /** Where the last release fell: on the screen, and inside this view. */
    protected int rawX;
    protected int rawY;
    protected int relativeX;
    protected int relativeY;
    protected ClickCallback clickListener;

    public ListContainer(Context context) {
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
