/*
 * A WidgetView built either from an int or from a float array, with each constructor storing its
 * own set of decoded strings. A click produces a ClickInfo from the inherited coordinates and from
 * NativeManager's jump handling and area for the view. AdParamFiller fills it and it goes to the
 * listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.WidgetView;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickSizedView extends WidgetView implements S8View {

    // Each constructor fills these with its own values.
    private String label1;
    private String label2;
    private String label3;

    public ClickSizedView(Context context, int k) {
        super(context, k);
        label1 = TextDecoding.decode(new byte[]{}, 26);
        label2 = StringDecoder.decode(new byte[]{-36}, 239);
        label3 = TextDecoding.decode(new byte[]{}, 45);
    }

    /**
     * The float array sv goes unchanged to WidgetView's matching constructor; the labels are
     * assigned only after that constructor returns.
     */
    public ClickSizedView(Context context, float[] sv) {
        super(context, sv);
        label1 = TextDecoding.decode(new byte[]{}, 118);
        label2 = StringDecoder.decode(new byte[]{113}, 66);
        label3 = StringDecoder.decode(new byte[]{31}, 42);
    }

    @Override
    public void onClick(View view) {
        // This is the fallback used when create or NativeManager throws an Exception. If only fill
        // throws, the created instance is delivered instead. Errors are not caught and leave
        // onClick.
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(
                rawX,
                rawY,
                relativeX,
                relativeY,
                false,
                AdFieldKey.CLICK
                ).setHandlerJump(NativeManager.getInstance().handlerJump(view))
                .setArea(NativeManager.getInstance().getArea(view));

            AdParamFiller.fill(view, clickInfo);
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(view, clickInfo);
        }
    }
}
