package com.vivo.mobilead.unified.base.view.callback;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/** What a native ad card tells its owner: a click on the card or on a widget of it (with its ClickInfo), or on close. */
public interface AdCallback {

    void onCardClick(View view, AdModel adModel, ClickInfo clickInfo);

    void onWidgetClick(View view, AdModel adModel, ClickInfo clickInfo);

    void onCloseClick();
}
