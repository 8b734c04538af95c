package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.ad.model.Margins;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.AdParamFiller;

import app.ui.widget.LayoutUtils;

/** The slide guide over a card: a swipe at least the threshold long (dp), begun inside the slide area, is the ad's click. */
public class SlideView extends ImageView implements AdWidgetClickable {

    private ClickCallback listener;
    private float distanceThreshold;
    private Margins slideArea;
    private float downX;
    private float downY;
    private boolean tracking;

    public SlideView(Context context) {
        super(context);
    }

    @Override
    public void setOnADWidgetClickListener(ClickCallback listener) {
        this.listener = listener;
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** Where (dp from the view's top left: left, top, width, height) a swipe may begin; none or no size: anywhere. */
    public void setSlideArea(Margins slideArea) {
        this.slideArea = slideArea;
    }

    private boolean inArea(float x, float y) {
        if (slideArea == null || !slideArea.isValid()) {
            return true;
        }
        float left = LayoutUtils.dip2px(getContext(), slideArea.getLeft());
        float top = LayoutUtils.dip2px(getContext(), slideArea.getTop());
        return x >= left && y >= top && x <= left + LayoutUtils.dip2px(getContext(), slideArea.getWidth())
                && y <= top + LayoutUtils.dip2px(getContext(), slideArea.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = inArea(downX, downY);
                return tracking;
            case MotionEvent.ACTION_UP:
                if (tracking && listener != null && Math.hypot(event.getX() - downX, event.getY() - downY)
                        >= LayoutUtils.dip2px(getContext(), distanceThreshold)) {
                    ClickInfo clickInfo = ClickInfo.create((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                            (int) event.getY(), false, ClickConstants.AdFieldKey.CLICK).setFromSlide(true);
                    AdParamFiller.fill(this, clickInfo);
                    listener.onClick(this, clickInfo);
                }
                tracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }
}
