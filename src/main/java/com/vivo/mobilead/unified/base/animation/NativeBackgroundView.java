package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** A plain coloured background of an ad template, with its own alpha. */
public class NativeBackgroundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor;
    private float backgroundAlpha = 1f;

    public NativeBackgroundView(Context context) {
        super(context);
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(fillColor);
        paint.setAlpha(Math.round(Color.alpha(fillColor) * backgroundAlpha));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
