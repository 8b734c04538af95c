package com.vivo.mobilead.unified.base.view.floatlayer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.appcard.AppCard;

/** The float layers' clock: once a second (on the scheduler) it asks the view, on the main thread, for the layer due at
 * that time (ms since the layers started) and puts it on the view. */
public class UpdateTask implements Runnable {

    private final FloatLayerView floatLayerView;
    private final View nativeContent;
    private final boolean supportDynamic;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int ticks;

    public UpdateTask(FloatLayerView floatLayerView, View nativeContent, boolean supportDynamic, AppCard layerCallback) {
        this.floatLayerView = floatLayerView;
        this.nativeContent = nativeContent;
        this.supportDynamic = supportDynamic;
    }

    @Override
    public void run() {
        final long currentMillis = ticks++ * 1000L;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = supportDynamic ? 4 : 2;
                View layer = floatLayerView.acquireLayer(currentMillis, position, nativeContent, false);
                if (layer != null && layer.getParent() == null) {
                    floatLayerView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }
}
