package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** A feed ad's view from another network, as the app's express view. */
public class FeedView extends VivoNativeExpressView {

    public FeedView(Context context, View feedView, IBidding bidding) {
        super(context, feedView, bidding);
    }
}
