package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/** Makes a card send its clicks to a tracker: the view's touches are recorded and its click handed on (ClickBinder). */
public final class AdSenderFactory {

    private AdSenderFactory() {
    }

    /** Returns the view's click binding; while disabled or with no tracker, the view keeps the one it has. */
    public static View.OnTouchListener create(Context context, boolean enabled, View view, AdModel adModel,
                                              View.OnTouchListener previous, ClickCallback tracker) {
        if (!enabled || tracker == null) {
            return previous;
        }
        return ClickBinder.bind(context, view, adModel, previous, tracker);
    }
}
