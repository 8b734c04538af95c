package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdModel;

/** One ad of the exit float list. */
public class ExitFloatItem {

    private final AdModel ad;

    public ExitFloatItem(AdModel ad) {
        this.ad = ad;
    }

    public AdModel getAd() {
        return ad;
    }
}
