package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * The animation of an interactive ad (shake, swipe): the picture stored at a path (AnimatedImageView shows it), which
 * pauses, resumes and is released with the template; it keeps the interaction type and the shake manager that moves it.
 */
public class AnimationView extends AnimatedImageView {

    private int type;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;
    private boolean paused;

    public AnimationView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void pauseAnimation() {
        paused = true;
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    public void resumeAnimation() {
        if (paused && shakeManager != null) {
            shakeManager.start();
        }
        paused = false;
    }

    public void release() {
        pauseAnimation();
        setImageDrawable(null);
    }
}
