package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.util.AdParamFiller;

/** An ad picture (a video's cover) that takes clicks like the other click widgets. */
public class AdImageView extends GifImageView2 {

    public AdImageView(Context context) {
        super(context, 0);
    }

    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, relativeX, relativeY, false, AdFieldKey.CLICK)
                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                .setArea(NativeManager.getInstance().getArea(view));
        AdParamFiller.fill(view, clickInfo);
        if (clickListener != null) {
            clickListener.onClick(view, clickInfo);
        }
    }
}
