/*
 * A ListContainer that, when clicked, packs the inherited touch coordinates into a ClickInfo, lets
 * AdParamFiller add to it, then hands it to the registered listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ListContainer;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickAdView extends ListContainer implements S8View {

    private String label1 = StringDecoder.decode(new byte[]{-56}, 249);
    private String label2 = TextDecoding.decode(new byte[]{}, 91);
    private String label3 = TextDecoding.decode(new byte[]{}, 53);

    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The coordinates come from fields the parent type holds, and withView ties the result to
        // the clicked view.
        ClickInfo clickInfo = ClickInfo.create(
            rawX,
            rawY,
            relativeX,
            relativeY,
            false,
            AdFieldKey.CLICK
        ).withView(v);

        AdParamFiller.fill(v, clickInfo);

        // Without a listener the built ClickInfo is dropped, although the fill step has already
        // run.
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }

    }
}
