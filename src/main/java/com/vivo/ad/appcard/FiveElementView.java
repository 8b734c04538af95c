/*
 * Shows a detail strip for an app ad: a top row of title, description and size, and a bottom row
 * of three underlined text links, each row split by thin vertical dividers. bindData fills the
 * texts from the ad's display config and fixed decoded labels. Tapping a link records which one it
 * was (0, 1 or 2), reports the ad status and opens a FeedbackDialog at that index. Any other click
 * builds a ClickInfo from the touch fields inherited from ListContainer and forwards it to its
 * clickListener. A link tap shows nothing until bindData has set adModel.
 */
package com.vivo.ad.appcard;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.view.ListContainer;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdReportUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;

public class FiveElementView extends ListContainer implements S15View {
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private TextView titleText;
    private TextView descText;
    private TextView sizeText;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private FeedbackDialog popup;
    /**
     * Index of the last tapped link, from 0 to 2, passed to FeedbackDialog.show. It starts at 0
     * and keeps its old value if an unmatched id arrives.
     */
    private int selectedIndex;

    private AdModel adModel;
    private String adSource;
    private FeedbackDialog.DialogListener dialogListener;

    private String presetText;
    private String labelText;
    private String hintText;
    /**
     * Shared by the three links, which it tells apart by the ids generated in the constructor.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == firstButton.getId()) {
                selectedIndex = 0;
            } else if (id == secondButton.getId()) {
                selectedIndex = 1;
            } else if (id == thirdButton.getId()) {
                selectedIndex = 2;
            }
            // Reporting runs before the null check in showPopup, so it happens even when no dialog
            // can be shown.
            AdReportUtils.reportAdStatus(adModel, adSource);
            showPopup();
        }
    };

    public FiveElementView(Context context) {
        super(context);
        hintText = TextDecoding.decode(new byte[]{}, 217);
        presetText = StringDecoder.decode(new byte[]{}, 70);
        labelText = StringDecoder.decode(new byte[]{}, 132);
        // Children stack vertically and are centered horizontally.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.topLayout = new LinearLayout(context);
        this.topLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(this.topLayout, topParams);

        // 标题
        this.titleText = new TextView(context);
        // Top texts get no underline and are capped at 90dp, 180dp and 90dp. The size text is
        // last, so it gets no trailing divider.
        addTextWithDivider(context, this.titleText, 90, this.topLayout, true, false);

        // 描述
        this.descText = new TextView(context);
        addTextWithDivider(context, this.descText, 180, this.topLayout, true, false);

        // 大小
        this.sizeText = new TextView(context);
        addTextWithDivider(context, this.sizeText, 90, this.topLayout, false, false);

        // 底部
        this.bottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.bottomLayout, bottomParams);

        // 第一个按钮
        this.firstButton = new TextView(context);
        this.firstButton.setId(IdUtils.generateId());
        this.firstButton.setOnClickListener(this.itemClickListener);
        // Links pass 0 for width, so they get no width cap, and they are underlined.
        addTextWithDivider(context, this.firstButton, 0, this.bottomLayout, true, true);

        // 第二个按钮
        this.secondButton = new TextView(context);
        this.secondButton.setId(IdUtils.generateId());
        this.secondButton.setOnClickListener(this.itemClickListener);
        addTextWithDivider(context, this.secondButton, 0, this.bottomLayout, true, true);

        // 第三个按钮
        this.thirdButton = new TextView(context);
        this.thirdButton.setId(IdUtils.generateId());
        this.thirdButton.setOnClickListener(this.itemClickListener);
        addTextWithDivider(context, this.thirdButton, 0, this.bottomLayout, false, true);
    }

    /** Told when a feedback link's dialog shows and goes. */
    public void setPermissionDialogListener(FeedbackDialog.DialogListener listener) {
        // showPopup sets this on each new dialog, so a change applies from the next tap.
        this.dialogListener = listener;
    }

    private void showPopup() {
        if (this.adModel != null) {
            // A new dialog is built on every tap, reading the current adModel, adSource and
            // listener.
            this.popup = new FeedbackDialog(getContext(), this.adModel, this.adSource);
            this.popup.setDialogListener(this.dialogListener);
            if (!this.popup.isShowing()) {
                this.popup.show(this.selectedIndex);
            }
        }
    }

    public void bindData(AdModel adModel, String adSource) {
        this.adModel = adModel;
        this.adSource = adSource;
        // adModel must not be null, since it is dereferenced directly. When the display config is
        // null, the three top texts keep what they held before, while the link labels are set
        // every time.
        AdDeepLink deepLink = adModel.getDisplayConfig();
        if (deepLink != null) {
            this.titleText.setText(deepLink.getTitle());
            this.descText.setText(deepLink.getDescription());
            // A decoded prefix followed by the file size exactly as the config returns it.
            this.sizeText.setText(TextDecoding.decode(new byte[]{}, 219) + deepLink.getFileSize());
        }
        this.firstButton.setText(StringDecoder.decode(new byte[]{}, 3));
        this.secondButton.setText(StringDecoder.decode(new byte[]{}, 95));
        this.thirdButton.setText(TextDecoding.decode(new byte[]{}, 211));
    }

    @Override
    public void onClick(View v) {
        // rawX, rawY, relativeX, relativeY and clickListener come from ListContainer. Unlike the
        // card's own listener there is no try/catch here, so a failure while building the
        // ClickInfo propagates to the caller.
        ClickInfo clickInfo = ClickInfo.create(this.rawX, this.rawY, this.relativeX, this.relativeY, false, ClickConstants.Scene.ENDING_CARD)
                .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
        AdParamFiller.fill(v, clickInfo);
        if (this.clickListener != null) {
            this.clickListener.onClick(v, clickInfo);
        }
    }

    /**
     * Styles a text as one ellipsized 9dp line and adds it to the row. A maxWidthDp of 0 or less
     * means no width cap. The optional divider is 1dp wide and 6dp tall, with 6dp on each side and
     * centered. Because it is added after the text, the last item of a row passes withDivider
     * false.
     */
    private void addTextWithDivider(Context context, TextView textView, int maxWidthDp, LinearLayout linearLayout, boolean withDivider, boolean underline) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidthDp > 0) {
            textView.setMaxWidth(LayoutUtils.dip2px(context, (float) maxWidthDp));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        textView.setTextColor(-7829368);
        if (underline) {
            // OR keeps the existing paint flags and only adds the underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (withDivider) {
            int dp2px = LayoutUtils.dp2px(context, 6);
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 200)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 1), dp2px);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(dp2px, 0, dp2px, 0);
            linearLayout.addView(view, layoutParams);
        }
    }


}
