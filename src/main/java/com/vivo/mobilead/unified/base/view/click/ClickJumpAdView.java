/*
 * A GIF image view whose click handler builds a ClickInfo from the inherited coordinates, plus the
 * jump handling and area that NativeManager reports for the clicked view. AdParamFiller then fills
 * it, and any set listener receives a ClickInfo even when building these details throws an
 * Exception.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifImageView2;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickJumpAdView extends GifImageView2 implements S8View {

    private String label1 = TextDecoding.decode(new byte[]{}, 241);
    private String label2 = StringDecoder.decode(new byte[]{-52}, 255);
    private String label3 = StringDecoder.decode(new byte[]{0}, 53);

    public ClickJumpAdView(Context context, int k) {
        super(context, k);
    }

    @Override
    public void onClick(View view) {
        // This blank instance is delivered when create or either NativeManager call throws before
        // the assignment below completes.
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

            // If this throws, clickInfo already holds the created instance, so the listener gets
            // that one instead of the blank fallback. Only Exception is caught, so an Error still
            // escapes onClick.
            AdParamFiller.fill(view, clickInfo);
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(view, clickInfo);
        }
    }
}
