package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.mobilead.model.report.ClickArea;

/** What an end-card web page tells its owner: loaded, failed, clicked (type and whether the click acted by itself), closed. */
public interface WebCallback {

    void onPageLoaded();

    void onPageError(String message);

    void onPageClick(int type, boolean auto, ClickArea clickArea);

    void onPageClosed();

    /** Called each second while the page shows, for the owner's exposure check. */
    default void onExposureCheck() {
    }
}
