package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.AdSize;

/** The size an ad may take: the screen's, in pixels. */
public class AdSizeManager {

    private static final AdSizeManager INSTANCE = new AdSizeManager();

    public static AdSizeManager getInstance() {
        return INSTANCE;
    }

    public AdSize getAdSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new AdSize(dm.widthPixels, dm.heightPixels);
    }
}
