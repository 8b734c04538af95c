package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;

/** What the slide-in hint runs in: its context and the controller that owns the hint view. */
public class SlideAnimHolder {

    public final Context context;
    public final SlideAnimController controller;

    public SlideAnimHolder(Context context, SlideAnimController controller) {
        this.context = context;
        this.controller = controller;
    }
}
