package com.vivo.mobilead.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/**
 * Makes a plain part of an ad view (an info row, a picture) take clicks like a click widget: the release point is
 * recorded, the ClickInfo built (AdParamFiller) and handed to the callback.
 */
public final class ClickBinder {

    private ClickBinder() {
    }

    /** Binds the view; the binding returned replaces the previous one (pass it back on the next bind). */
    public static View.OnTouchListener bind(Context context, View view, AdModel adModel, View.OnTouchListener previous, final ClickCallback callback) {
        final int[] release = new int[4];
        View.OnTouchListener binding = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    release[0] = (int) event.getRawX();
                    release[1] = (int) event.getRawY();
                    release[2] = (int) event.getX();
                    release[3] = (int) event.getY();
                }
                return false;
            }
        };
        view.setOnTouchListener(binding);
        view.setOnClickListener(callback == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickInfo clickInfo = ClickInfo.create(release[0], release[1], release[2], release[3], false, AdFieldKey.CLICK)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));
                AdParamFiller.fill(v, clickInfo);
                callback.onClick(v, clickInfo);
            }
        });
        return binding;
    }
}
