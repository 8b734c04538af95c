package com.vivo.mobilead.listener;

/** A view that records its own touches; AdParamFiller.fillClickStatus reads it into the ClickInfo. */
public interface ClickStatusCallback {

    long getTouchTime();

    boolean isClicked();

    boolean isTouchable();
}
