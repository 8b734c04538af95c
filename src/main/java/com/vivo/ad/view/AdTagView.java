package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** The "ad" mark of a native card, with the ad's source name after it, on a rounded background. */
public class AdTagView extends TextView {

    public AdTagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setText("\u5e7f\u544a");
    }

    public void setColorAndRadius(int color, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics()));
        setBackground(background);
    }

    /** Shows "ad" and the ad's source name (its brand when it names no source). */
    public void bindAd(AdModel adModel, int renderType) {
        String source = adModel == null ? null : (TextUtils.isEmpty(adModel.getSourceName()) ? adModel.getBrandName() : adModel.getSourceName());
        setText(TextUtils.isEmpty(source) ? "\u5e7f\u544a" : "\u5e7f\u544a \u00b7 " + source);
    }
}
