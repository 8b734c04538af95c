package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view an express ad gives the app: holds the ad network's own view. */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, View adView, IBidding bidding) {
        super(context);
        if (adView != null) {
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
