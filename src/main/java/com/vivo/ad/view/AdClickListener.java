package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/** Told of a click on a card: on its body or icon, or on its action button; the int names the clicked part. */
public interface AdClickListener {
    void onAdClick(AdModel adModel, ClickInfo clickInfo, int area);

    void onButtonClick(AdModel adModel, ClickInfo clickInfo, int area);
}
