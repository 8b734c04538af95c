package com.vivo.mobilead.unified.base.template.widget;

import com.vivo.ad.appcard.RatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The app's score in an ad template, shown as stars (appcard.RatingView). */
public class AdRatingView extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdRatingView(context, viewCache);
        }
    }

    private final RatingView ratingView;

    public AdRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new RatingView(context.forViewConstruction());
        __mNative = ratingView;
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
