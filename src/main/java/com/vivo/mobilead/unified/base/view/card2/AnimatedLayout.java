package com.vivo.mobilead.unified.base.view.card2;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The animated part of an ad card (a tilting picture, a revealing bar): it plays, cancels and reports its animation. */
public abstract class AnimatedLayout extends FrameLayout {

    /** Hears the animation's start and end; the subclass hands it to its animators. */
    protected Animator.AnimatorListener animatorListener;

    public AnimatedLayout(Context context) {
        super(context);
    }

    public AnimatedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void playAnimation();

    public abstract void cancelAnimators();

    /** Whether the animation may play (the subclasses add what they stop). */
    protected boolean animationEnabled = true;

    public void setAnimationEnable(boolean enable) {
        animationEnabled = enable;
    }

    public abstract void setAnimatorListener(Animator.AnimatorListener listener);

    /** Adds a page (e.g. a tab's view) that the animation moves; layouts without pages ignore it. */
    public void addPageView(View pageView) {
    }
}
