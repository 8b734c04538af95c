package com.vivo.mobilead.unified.base.view.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.ImageView;

/** The blurred picture behind a native card (frosted glass), with or without rounded corners. */
public class GlassBgView extends ImageView {

    private boolean round = true;
    private final Path clip = new Path();

    public GlassBgView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void sethasroud(boolean round) {
        this.round = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (round) {
            float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
