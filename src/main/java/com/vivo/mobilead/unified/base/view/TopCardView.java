package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.ResourceCache;

/** The app card of an ad: its icon, title and description; side style stacks them, small style puts them in a row. */
public class TopCardView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private AdModel adModel;
    private String reportId;

    public TopCardView(Context context) {
        this(context, false);
    }

    /** A compact card (the small style) from the start. */
    public TopCardView(Context context, boolean compact) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        descView = new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(titleView);
        texts.addView(descView);
        int icon = dp(48);
        addView(iconView, new LayoutParams(icon, icon));
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (compact) {
            showSmallStyle();
        } else {
            showSideStyle();
        }
    }

    /** Shows the ad's title and description, and its icon (from the resource cache) when showIcon is on. */
    public void bindAd(AdModel adModel, boolean showIcon, String reportId) {
        this.adModel = adModel;
        this.reportId = reportId;
        if (adModel == null) {
            return;
        }
        titleView.setText(adModel.getTitle());
        descView.setText(adModel.getDescription());
        Bitmap icon = showIcon && !TextUtils.isEmpty(adModel.getIconUrl()) ? ResourceCache.getInstance().getBitmap(adModel.getIconUrl()) : null;
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setReportInfo(AdModel adModel, String reportId) {
        this.adModel = adModel;
        this.reportId = reportId;
    }

    public void showSideStyle() {
        setOrientation(VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    public void showSmallStyle() {
        setOrientation(HORIZONTAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
