package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.ClickOverlayView;

/** The sliding action button of an ad card: the ad's button word, styled for the scene (3 landscape, else portrait). */
public class AnimatedView extends ClickOverlayView {

    public AnimatedView(Context context) {
        super(context);
        applyDefaultStyle();
    }

    public static AnimatedView create(Context context) {
        return new AnimatedView(context);
    }

    public void setScene(int scene) {
        if (scene == 3) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    public void bindAd(AdModel adModel) {
        setText(adModel);
    }

    public void setBtnClick(ClickCallback callback) {
        setOnAWClickListener(callback);
    }
}
