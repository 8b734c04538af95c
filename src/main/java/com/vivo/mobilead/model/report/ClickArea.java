package com.vivo.mobilead.model.report;

/** The part of a reward video a click came from: the video or card, an interactive template, or the end card's web page. */
public enum ClickArea {
    CLICK,
    INTERACTIVE,
    WEB_VIEW
}
