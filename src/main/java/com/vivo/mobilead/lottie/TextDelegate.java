package com.vivo.mobilead.lottie;

import com.vivo.ad.view.AnimationView;

import java.util.HashMap;
import java.util.Map;

/** The texts an ad animation shows in place of its placeholders; with caching on, a text given once stays. */
public class TextDelegate {

    private final AnimationView animationView;
    private final Map<String, String> texts = new HashMap<>();
    private boolean cacheText;

    public TextDelegate(AnimationView animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
        if (!cacheText) {
            texts.clear();
        }
    }

    public void setText(String placeholder, String text) {
        if (cacheText) {
            texts.put(placeholder, text);
        }
        animationView.invalidate();
    }
}
