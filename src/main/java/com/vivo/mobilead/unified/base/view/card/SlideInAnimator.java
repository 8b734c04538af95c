/*
 * Animates the view that SlideAnimController exposes for the holder's controller, moving one float
 * property to minus 80 dp over 1200 ms. In landscape the start value is 0, in portrait it is 51
 * dp, and each orientation targets a different property name. A SlideInEndListener that holds this
 * runnable is attached before the animation starts.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.animation.ObjectAnimator;
import android.content.Context;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.mobilead.util.AdTracker;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class SlideInAnimator extends SafeRunnable {

    public final SlideAnimHolder holder;

    public SlideInAnimator(SlideAnimHolder holder) {
        this.holder = holder;
    }

    @Override
    public void safelyRun() {
        ObjectAnimator animatorStart;
        Context context = holder.context;
        // Example: at density 3 the end value is -240 px. In portrait the start value would be 153
        // px.
        float endValue = -LayoutUtils.dip2px(context, 80.0F);
        if (AdTracker.isHorizontal(context)) {
            float startValue = 0.0F;
            animatorStart = ObjectAnimator.ofFloat(SlideAnimController.getAnimView(holder.controller), StringDecoder.decode(new byte[]{}, 95), new float[]{startValue, endValue});
        } else {
            float startValue = LayoutUtils.dip2px(context, 51.0F);
            animatorStart = ObjectAnimator.ofFloat(SlideAnimController.getAnimView(holder.controller), TextDecoding.decode(new byte[]{}, 141), new float[]{startValue, endValue});
        }
        // The listener receives this runnable, which lets it reach the holder when the animation
        // ends.
        animatorStart.addListener(new SlideInEndListener(this));
        animatorStart.setDuration(1200L);
        animatorStart.start();
    }
}
