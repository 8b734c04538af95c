/*
 * Shows two page images, each in a padded frame, and plays a one-time animation. It animates a
 * property of the lower frame from 0 to 5 and a property of the upper frame from 0 to -5 over the
 * current duration. Content given to addPageView goes into bottomFrame on top of its page image.
 * Only bottomTiltAnimator carries the stored listener, so its end is the signal callers receive.
 * Disabling animation sets the duration to 0 and plays at once.
 */
package com.vivo.mobilead.unified.base.view.card2;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;

/**
 * 两页倾斜展开样式的动画布局
 */
public class TiltView extends AnimatedLayout {

    private FrameLayout bottomFrame;
    private FrameLayout topFrame;
    private ObjectAnimator topTiltAnimator;
    private ObjectAnimator bottomTiltAnimator;
    /**
     * Density factor from the caller. It must be set before buildViews, because every size there
     * is multiplied by it.
     */
    private float scale;
    /**
     * Applies to animators created afterwards; setAnimationEnable(false) sets it to 0.
     */
    private int duration = 200;

    public TiltView(Context context, float scale) {
        // Chains to the two-argument constructor first, where scale is still 0; buildViews runs
        // only after scale has been assigned.
        this(context, null);
        this.scale = scale;
        buildViews();
    }

    public TiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 缩放bitmap
     */
    private Bitmap scaleBitmap(Bitmap origin, float scale) {
        // Scales both axes by the same factor with filtering on; for example, a 100 by 100 bitmap
        // at scale 2 becomes 200 by 200.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return result;
    }

    private void buildViews() {
        // At scale 1, each page image is 268 by 479.3 dp inside a frame padded by 24 dp on every
        // side.
        int pageMargin = LayoutUtils.dip2px(getContext(), 24f * scale);
        int pageWidth = LayoutUtils.dip2px(getContext(), 268f * scale);
        int pageHeight = LayoutUtils.dip2px(getContext(), 479.3f * scale);

        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(pageWidth, pageHeight);

        topFrame = new FrameLayout(getContext());
        Bitmap topBM = DrawableUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 231));
        topBM = scaleBitmap(topBM, scale);

        ImageView topImage = new ImageView(getContext());
        topImage.setScaleType(ImageView.ScaleType.FIT_XY);
        topImage.setImageBitmap(topBM);

        topFrame.addView(topImage);

        // Setting the params after addView replaces the defaults the frame assigned when the image
        // was added.
        topImage.setLayoutParams(pageParams);
        topFrame.setPadding(pageMargin, pageMargin, pageMargin, pageMargin);
        addView(topFrame);

        Bitmap bottomBM = DrawableUtils.loadBitmap(getContext(), TextDecoding.decode(new byte[]{}, 61));
        bottomBM = scaleBitmap(bottomBM, scale);

        FrameLayout.LayoutParams bottomPageParams = new FrameLayout.LayoutParams(pageWidth, pageHeight);

        bottomFrame = new FrameLayout(getContext());

        ImageView bottomImage = new ImageView(getContext());
        bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomImage.setImageBitmap(bottomBM);

        bottomFrame.addView(bottomImage);

        bottomImage.setLayoutParams(bottomPageParams);
        bottomFrame.setPadding(pageMargin, pageMargin, pageMargin, pageMargin);

        // bottomFrame is added after topFrame, so under the default child order it draws over it.
        addView(bottomFrame);
    }

    @Override
    public void cancelAnimators() {
        // The listener is removed only from the lower animator, the only one it was added to.
        if (bottomTiltAnimator != null) {
            bottomTiltAnimator.cancel();
            bottomTiltAnimator.removeListener(animatorListener);
        }
        if (topTiltAnimator != null) {
            topTiltAnimator.cancel();
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        // With the duration at 0, the end state is applied at once, unless the animation has
        // already run.
        if (!enable) {
            duration = 0;
            playAnimation();
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Unlike RevealView, an animator that already exists does not get this listener; it is
        // attached only when playAnimation builds new animators.
        this.animatorListener = listener;
    }

    /**
     * 向下层页面添加内容视图
     */
    @Override
    public void addPageView(View tabRadioView) {
        if (bottomFrame == null || tabRadioView == null) {
            return;
        }

        // The content is padded by 35.6 dp times scale at top and bottom inside its own frame
        // before being stacked over the lower page image.
        int tabRadioViewHeight = LayoutUtils.dip2px(getContext(), 35.6f * scale);

        FrameLayout tabRadioContainer = new FrameLayout(getContext());
        tabRadioContainer.addView(tabRadioView);
        tabRadioContainer.setPadding(0, tabRadioViewHeight, 0, tabRadioViewHeight);

        bottomFrame.addView(tabRadioContainer);
    }

    /**
     * 开启tilt动画
     */
    @Override
    public void playAnimation() {
        // Skips while the lower animator is running. The rotation check below stops a replay once
        // the upper frame sits at 5 or -5.
        if (bottomTiltAnimator != null && bottomTiltAnimator.isStarted()) {
            return;
        }
        if (topFrame != null && topFrame.getRotation() != 5f && topFrame != null && topFrame.getRotation() != -5f) {
            //程序只开启一次动画
            bottomFrame.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
            bottomTiltAnimator = ObjectAnimator.ofFloat(bottomFrame, TextDecoding.decode(new byte[]{}, 149), 0f, 5f);
            bottomTiltAnimator.setDuration(duration);
            bottomTiltAnimator.addListener(this.animatorListener);

            topFrame.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
            topTiltAnimator = ObjectAnimator.ofFloat(topFrame, StringDecoder.decode(new byte[]{}, 108), 0f, -5f);
            topTiltAnimator.setDuration(duration);

            // Both animators start together with the same duration, so the end of the lower one
            // also marks the end of the upper one for listeners.
            bottomTiltAnimator.start();
            topTiltAnimator.start();
        }
    }

}
