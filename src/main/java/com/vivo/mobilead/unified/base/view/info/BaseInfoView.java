package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TextTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

import org.json.JSONObject;

import java.util.Locale;

/**
 * An info view of an ad (bottom bar, card): the ad and its parameters, the scale its sizes are drawn at (density),
 * and the parts a subclass builds (stats row, ad bar); it also reports how its button looks for the click evidence.
 */
public abstract class BaseInfoView extends FrameLayout {

    protected Context context;
    /** The scale the subclass's dp sizes are multiplied by. */
    protected float density = 1f;
    protected AdModel adModel;
    protected AdParams adParams;
    protected ClickCallback adWidgetClickListener;
    protected RelativeLayout iconLayout;
    /** Told of a click on the view's close button. */
    protected View.OnClickListener clickListener;

    public BaseInfoView(Context context) {
        this(context, null, 0);
    }

    public BaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initDimens(AdModel adModel, AdParams adParams);

    public abstract LinearLayout buildStatsRow(AdDeepLink adDeepLink);

    public abstract LinearLayout buildDefaultAdBar(AdModel adModel, AdParams adParams);

    public void setOnADWidgetClickListener(ClickCallback listener) {
        adWidgetClickListener = listener;
    }

    /** The button's coordinates and alpha this view adds to the click evidence (none of its own). */
    public String getBtnCoordinate() {
        return "";
    }

    public String getBtnAlpha() {
        return "";
    }

    public JSONObject getBtnCompntInfo() {
        return null;
    }

    public GradientDrawable createBackground(float[] cornerRadii) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(cornerRadii);
        return background;
    }

    /** The ad's tag bar: the label (the ad's source) on a background with the given corners. */
    public LinearLayout buildRoundedAdBar(AdModel adModel, AdParams adParams, float[] cornerRadii) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackground(createBackground(cornerRadii));
        TextTagView label = createLabelView(context);
        label.setText(adModel == null ? "" : adModel.getSourceName());
        bar.addView(label);
        return bar;
    }

    public TextTagView createLabelView(Context context) {
        return new TextTagView(context);
    }

    /** The app's score with one decimal ("4.5"). */
    public String getGradeText(AdDeepLink adDeepLink) {
        return adDeepLink == null ? "" : String.format(Locale.US, "%.1f", adDeepLink.getScore());
    }

    public int getMaterialContainerWidth() {
        return getWidth();
    }

    public int getMaterialContainerHeight() {
        return getHeight();
    }

    /** The smallest width and height the view may show at. */
    public int[] getMinSize() {
        return new int[]{0, 0};
    }

    public void notifyExposure() {
    }

    public void onCoverLoaded(String url, Bitmap bitmap) {
    }
}
