package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/**
 * The ad's action button (download, open, view): it shows the ad's button text and, per state, a small logo; it
 * records where a release fell and hands its clicks to a ClickCallback. With scroll clicks off, a swipe that ends on
 * the button is no click.
 */
public abstract class ButtonView extends TextView implements View.OnClickListener {

    /** Where the last release fell: on the screen, and inside this view. */
    protected int rawX;
    protected int rawY;
    protected int relativeX;
    protected int relativeY;
    protected ClickCallback clickListener;
    /** The ad state the button shows (bindAd's second argument); setImage keeps a logo per state. */
    protected int clickState;
    protected AdModel adModel;
    private final SparseArray<Bitmap> images = new SparseArray<>();
    private boolean scrollClickEnable = true;
    private float downX;
    private float downY;

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            relativeX = (int) event.getX();
            relativeY = (int) event.getY();
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (!scrollClickEnable && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnAWClickListener(ClickCallback listener) {
        clickListener = listener;
    }

    public void setScrollClcikEnable(boolean enable) {
        scrollClickEnable = enable;
    }

    /** Shows the ad's button text. */
    public void setText(AdModel adModel) {
        this.adModel = adModel;
        if (adModel != null && !TextUtils.isEmpty(adModel.getButtonText())) {
            setText(adModel.getButtonText());
        }
    }

    public void bindAd(AdModel adModel, int state) {
        clickState = state;
        setText(adModel);
        applyClickState(state);
    }

    /** The word the download shows on the button (downloading, install, open). */
    public void setInstallText(String text) {
        setText(text);
    }

    public void setImage(int state, Bitmap bitmap) {
        images.put(state, bitmap);
        if (state == clickState) {
            applyClickState(state);
        }
    }

    /** Puts the logo kept for the state before the text. */
    protected void applyClickState(int state) {
        Bitmap bitmap = images.get(state);
        setCompoundDrawablesWithIntrinsicBounds(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap), null, null, null);
    }

    public void reset() {
        clickState = 0;
    }

    public void refresh() {
        setText(adModel);
        applyClickState(clickState);
    }

    /** With it on, the button reads its text and logo from the ad again now (e-commerce ads change their button word). */
    public void setRefreshECommercial(boolean refresh) {
        if (refresh) {
            refresh();
        }
    }

    public void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x1a, 0x73, 0xe8));
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()));
        setBackground(background);
    }

    public void setLandscape() {
        applyDefaultStyle();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    public void setPortrait() {
        applyDefaultStyle();
    }
}
