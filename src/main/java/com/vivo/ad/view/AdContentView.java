package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.AdParamFiller;

/**
 * The root layout of an ad's content (the interstitial builds its root from it): once a ClickCallback is set, a click
 * on the background reaches it like a click on any click widget.
 */
public class AdContentView extends RelativeLayout implements AdWidgetClickable {

    private int rawX;
    private int rawY;
    private int relativeX;
    private int relativeY;
    private ClickCallback clickListener;

    public AdContentView(Context context) {
        super(context);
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

    @Override
    public void setOnADWidgetClickListener(ClickCallback listener) {
        clickListener = listener;
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickInfo clickInfo = ClickInfo.create(rawX, rawY, relativeX, relativeY, false, AdFieldKey.CLICK)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
                AdParamFiller.fill(view, clickInfo);
                clickListener.onClick(view, clickInfo);
            }
        });
    }

    /** Redraws the content under a float layer when the next layer comes. */
    public void refresh() {
        invalidate();
    }
}
