/*
 * A GIF image view that, when clicked, turns the inherited raw and relative coordinates into a
 * ClickInfo attached to the view, fills it through AdParamFiller, and forwards it to the listener
 * when one exists.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifImageView2;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickRegionView extends GifImageView2 implements S7View {

    private String label1 = TextDecoding.decode(new byte[]{}, 127);
    private String label2 = StringDecoder.decode(new byte[]{-57}, 243);
    private String label3 = StringDecoder.decode(new byte[]{-117}, 190);

    /**
     * k is handed unchanged to GifImageView2.
     */
    public ClickRegionView(Context context, int k) {
        super(context, k);
    }

    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(
            rawX,
            rawY,
            relativeX,
            relativeY,
            false,
            AdFieldKey.CLICK
        ).withView(view);

        // Nothing is caught, so an exception here or in create ends onClick before the listener
        // runs.
        AdParamFiller.fill(view, clickInfo);

        if (clickListener != null) {
            clickListener.onClick(view, clickInfo);
        }

    }
}
