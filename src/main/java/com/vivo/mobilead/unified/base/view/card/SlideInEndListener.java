package com.vivo.mobilead.unified.base.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the hint has slid in, it is taken off the screen. */
public class SlideInEndListener extends AnimatorListenerAdapter {

    private final SlideInAnimator animator;

    public SlideInEndListener(SlideInAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SlideAnimController.getAnimView(animator.holder.controller).setVisibility(android.view.View.GONE);
    }
}
