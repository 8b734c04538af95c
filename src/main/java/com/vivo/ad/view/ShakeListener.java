package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.template.RewardVideoController;

/**
 * What a shake does in an interactive ad: the shake manager stops, the animation ends, and the template's listener
 * hears a tap on the view (an automatic one when autoClick is on).
 */
public class ShakeListener {

    private final ShakeManager shakeManager;
    private final AnimationView animationView;
    private final ViewBase viewBase;
    private final RewardVideoController listener;
    private final boolean autoClick;

    public ShakeListener(Context context, ShakeManager shakeManager, AnimationView animationView, View anchor,
                         ViewBase viewBase, RewardVideoController listener, boolean autoClick) {
        this.shakeManager = shakeManager;
        this.animationView = animationView;
        this.viewBase = viewBase;
        this.listener = listener;
        this.autoClick = autoClick;
    }

    public void onShake(float x, float y, float z) {
        shakeManager.stop();
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        if (listener != null) {
            listener.onTapReport(viewBase, autoClick, viewBase == null ? null : viewBase.getActionParam(), -999, -999, -999, -999);
        }
    }
}
