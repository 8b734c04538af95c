package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.vivo.ad.model.AdTextSet;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/** An image click widget: it records where a release fell and hands its clicks to a ClickCallback. */
public abstract class BaseClickView extends ImageView implements View.OnClickListener, AdWidgetClickable {

    /** Where the last release fell: on the screen, and inside this view. */
    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected ClickCallback clickCallback;

    public BaseClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /** Shows the picture the ad names for this widget (from the resource cache). */
    public void setDataToView(AdTextSet attr) {
        Bitmap picture = attr == null || TextUtils.isEmpty(attr.getIconUrl()) ? null : ResourceCache.getInstance().getBitmap(attr.getIconUrl());
        if (picture != null) {
            setImageBitmap(picture);
        }
    }

    public void setOnADWidgetClickListener(ClickCallback listener) {
        clickCallback = listener;
    }
}
