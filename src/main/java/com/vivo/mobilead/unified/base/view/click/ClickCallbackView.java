/*
 * A ListContainer whose click handler turns the inherited touch coordinates into a ClickInfo bound
 * to the clicked view, fills it, and passes it to the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ListContainer;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickCallbackView extends ListContainer implements S7View {

    private String label1 = StringDecoder.decode(new byte[]{30}, 42);
    private String label2 = StringDecoder.decode(new byte[]{10}, 63);
    private String label3 = StringDecoder.decode(new byte[]{39}, 22);

    public ClickCallbackView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, so an exception from create, withView or fill leaves onClick
        // before the listener is called.
        ClickInfo clickInfo = ClickInfo.create(
            rawX,
            rawY,
            relativeX,
            relativeY,
            false,
            AdFieldKey.CLICK
        ).withView(v);

        AdParamFiller.fill(v, clickInfo);

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }

    }
}
