/*
 * Reveals its content through a horizontal clip band that starts at the vertical middle and grows
 * to full height as progress goes from 0 to 1. Each draw clips to the band, then paints a
 * stretched bar drawable, the children, and the edge drawable along the band's top and bottom.
 * playAnimation drives progress with a 200 ms animator that carries the stored listener, and
 * setAnimationEnable(false) jumps straight to 1.
 */
package com.vivo.mobilead.unified.base.view.card2;

import app.text.codec.TextDecoding;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import androidx.annotation.FloatRange;
import com.vivo.mobilead.util.DrawableUtils;
import com.xd.xxshsj.vivo.R;

/**
 * 揭幕样式的动画布局
 */
public class RevealView extends AnimatedLayout {

    private final Drawable edgeDrawable;
    private final Drawable barDrawable;
    private final Rect clipBounds = new Rect();
    /**
     * 0 shows only the middle band and 1 shows the full view; draw reads it on every frame.
     */
    private float progress = 0;

    private ValueAnimator progressAnimator;

    public RevealView(Context context) {
        this(context, null);
    }

    public RevealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeDrawable = DrawableUtils.loadDrawable(context,
                TextDecoding.decode(new byte[]{}, 125));
        barDrawable = getResources().getDrawable(R.drawable.a5_);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            setProgress(1);
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
        if (progressAnimator != null) {
            progressAnimator.addListener(listener);
        }
    }

    private void drawBar(Canvas canvas) {
        // The bar is inset 5% of the width on each side; for example, a 300 px wide view gives 15
        // px, so the bar spans 15 to 285.
        int hInset = (int) (getWidth() * 0.05);
        barDrawable.setBounds(hInset, 0, getWidth() - hInset, getHeight());
        barDrawable.draw(canvas);
    }

    @Override
    public void cancelAnimators() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeListener(animatorListener);
            progressAnimator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // For a 300 by 400 px view: halfHeight is 200 and the inset is 18. Progress 0 clips rows
        // 182 to 218, progress 0.5 clips 91 to 309, and progress 1 clips 0 to 400.
        int count = canvas.getSaveCount();
        int height = getHeight();
        int width = getWidth();
        int halfHeight = height >> 1;
        int verticalInset = (int) (width * 0.06f);
        // 裁剪区域随进度从中间向上下展开
        clipBounds.top = (int) ((1.0f - progress) * (halfHeight - verticalInset));
        clipBounds.bottom = (int) (halfHeight + verticalInset + progress * (halfHeight - verticalInset));
        clipBounds.left = 0;
        clipBounds.right = width;
        canvas.clipRect(clipBounds);
        drawBar(canvas);
        // The children draw after the bar and before the edges, all inside the same clip.
        super.draw(canvas);
        // Each edge strip is verticalInset tall, so the strips move outward with the band's top
        // and bottom.
        edgeDrawable.setBounds(clipBounds.left, clipBounds.top,
                clipBounds.right, clipBounds.top + verticalInset);
        edgeDrawable.draw(canvas);
        edgeDrawable.setBounds(clipBounds.left,
                clipBounds.bottom - verticalInset, clipBounds.right, clipBounds.bottom);
        edgeDrawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * @param progress [0-1]
     */
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // The value is not clamped; invalidate makes draw recompute the band from it.
        this.progress = progress;
        invalidate();
    }

    /**
     * 开启进度动画，进度达到100%，动画停止
     */
    @Override
    public void playAnimation() {
        // Ignored while an animator is running. It also does nothing once progress has reached 1,
        // so the listener is not called again.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            return;
        }
        if (progress < 1.0f) {
            progressAnimator = ValueAnimator.ofFloat(progress, 1.0f);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((float) animation.getAnimatedValue());
                }
            });
            progressAnimator.addListener(animatorListener);
            Path path = new Path();
            // A curve from (0,0) through control points (0,0) and (0.5,0.78) to (1,1), used to map
            // elapsed time to progress.
            path.cubicTo(0f, 0f, 0.5f, 0.78f, 1f, 1f);
            progressAnimator.setInterpolator(new PathInterpolator(path));
            progressAnimator.setDuration(200);
            progressAnimator.start();
        }
    }
}
