package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/** Told a click on the leave-early card: the card (503), its close (504) or its button (505). */
public interface InteractiveRetainClickListener {

    void onRetainClick(ClickInfo clickInfo, int state);
}
