package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** The ad logo in front of a title: the picture, centred on the text line, with room before and after it. */
public class LogoImageSpan extends ImageSpan {
    private final int marginStart;
    private final int marginEnd;

    public LogoImageSpan(Context context, Bitmap bitmap, int marginStart, int marginEnd) {
        super(context, bitmap);
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return marginStart + super.getSize(paint, text, start, end, fm) + marginEnd;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x + marginStart, top + ((bottom - top) - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
