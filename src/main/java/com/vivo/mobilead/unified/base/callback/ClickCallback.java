package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** What a click widget hands its click to: the view and the ClickInfo it built. */
public interface ClickCallback {

    void onClick(View view, ClickInfo clickInfo);
}
