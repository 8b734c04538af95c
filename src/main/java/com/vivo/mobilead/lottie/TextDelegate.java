package com.vivo.mobilead.lottie;

import com.vivo.ad.view.AnimationView;

/** The texts an ad animation shows in place of its placeholders; the animation here (AnimationView) is a still picture and shows none. */
public class TextDelegate {

    public TextDelegate(AnimationView animationView) {
    }

    public void setCacheText(boolean cacheText) {
    }
}
