/*
 * A WidgetView that, on click, builds a ClickInfo from the inherited raw and view-relative
 * coordinates, fills it through AdParamFiller and forwards it to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.WidgetView;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickAreaView extends WidgetView implements S7View {

    private String label1 = StringDecoder.decode(new byte[]{-35}, 236);
    private String label2 = TextDecoding.decode(new byte[]{}, 189);
    private String label3 = TextDecoding.decode(new byte[]{}, 144);

    /**
     * k is passed straight to WidgetView; this class does not read it.
     */
    public ClickAreaView(Context context, int k) {
        super(context, k);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = ClickInfo.create(
            rawX,
            rawY,
            relativeX,
            relativeY,
            false,
            AdFieldKey.CLICK
        ).withView(v);

        // This runs before the listener check, so every click is filled even when nobody receives
        // the result.
        AdParamFiller.fill(v, clickInfo);

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
