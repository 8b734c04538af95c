package com.vivo.mobilead.unified.base.view.card;

import android.view.View;

/** Owns the view that the slide-in hint moves. */
public class SlideAnimController {

    private final View animView;

    public SlideAnimController(View animView) {
        this.animView = animView;
    }

    public static View getAnimView(SlideAnimController controller) {
        return controller.animView;
    }
}
