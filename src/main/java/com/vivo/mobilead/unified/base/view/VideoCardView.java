package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.unified.base.view.dialog.CardViewBase;

/**
 * The card a reward video shows when the viewer wants to leave early: the ad's title and description (a click on them
 * opens the ad), its button, and "close" or "keep watching".
 */
public class VideoCardView extends CardViewBase<AdModel> {

    public VideoCardView(Context context) {
        super(context);
    }

    @Override
    protected View createContent(AdModel adModel) {
        Context context = getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        card.setPadding(padding, padding, padding, padding);

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        addContent(info);
        info.addView(text(adModel == null ? null : adModel.getTitle(), 17, Color.BLACK));
        info.addView(text(adModel == null ? null : adModel.getDescription(), 13, Color.DKGRAY));
        card.addView(info);
        bindAction(info, ACTION_CARD_CLICK, ClickArea.CLICK);

        TextView button = text(adModel == null || TextUtils.isEmpty(adModel.getButtonText()) ? "\u67e5\u770b\u8be6\u60c5" : adModel.getButtonText(), 15, Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1a, 0x73, 0xe8));
        button.setPadding(dp(24), dp(8), dp(24), dp(8));
        card.addView(button);
        bindAction(button, ACTION_BUTTON_CLICK, ClickArea.CLICK);

        LinearLayout choices = new LinearLayout(context);
        TextView close = text("\u5173\u95ed", 14, Color.GRAY);
        TextView keep = text("\u7ee7\u7eed\u89c2\u770b", 14, Color.rgb(0x1a, 0x73, 0xe8));
        choices.addView(close);
        choices.addView(keep);
        card.addView(choices);
        bindAction(close, ACTION_CLOSE_AD, ClickArea.CLICK);
        bindAction(keep, ACTION_CONTINUE, ClickArea.CLICK);
        return card;
    }

    /** A hook for cards that show more above the title (a picture). */
    protected void addContent(LinearLayout info) {
    }

    protected TextView text(String value, int sizeDp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), dp(4), dp(8), dp(4));
        return view;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
