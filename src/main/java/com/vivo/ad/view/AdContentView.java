package com.vivo.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** The plain root layout of an ad's content (the interstitial builds its root from it). */
public class AdContentView extends RelativeLayout {

    public AdContentView(Context context) {
        super(context);
    }
}
