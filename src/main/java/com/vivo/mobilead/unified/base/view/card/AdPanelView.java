/*
 * Builds the panel that overlays an ad, using an AdCardLayout at fixed dp sizes. The side layout
 * uses a 334 dp wide panel on the right. The large bottom layout uses a 334 dp tall panel and the
 * small bottom layout a 288 dp tall panel. Each layout creates the card, adds it, picks a card
 * variant (top, bottom or small) and binds the ad. It then anchors contentLayout beside or above
 * the card, syncs the top bar's mute UI with muteState, and schedules the action view 100 ms
 * later. Click callbacks forward to clickHandler, and the background is black.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.text.codec.StringDecoder;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class AdPanelView extends AdOverlayBaseView {

    /**
     * Null until a layout method runs createDialog, and replaced on each such call. dismissDialog
     * checks it for null, but bindData and onHide assume it exists.
     */
    private AdCardLayout dialogView;

    public AdPanelView(Context context) {
        super(context);
    }

    @Override
    public void bindData() {
        // The text span is only bound while playback has not completed.
        if (!playCompleted) {
            dialogView.bindTextSpan(adModel);
        }
    }

    /**
     * Wires the card to the shared dialog listener and this view's callbacks. The fixed
     * dialogViewId is the anchor for contentLayout's rules.
     */
    private void createDialog() {
        dialogView = new AdCardLayout(context);
        dialogView.setScene(bigPictureScene ? 3 : 1);
        dialogView.setId(AdOverlayBaseView.dialogViewId);
        dialogView.setDialogListener(dialogListener);
        dialogView.setBtnClick(btnClickListener);
        dialogView.setBgClick(bgClickListener);
    }

    @Override
    public void layoutSidePanel() {
        int panelWidth = 0;
        createDialog();
        panelWidth = LayoutUtils.dip2px(context, 334.0F);
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(panelWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialogParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(dialogView, dialogParams);
        // The top variant is chosen before the ad is bound to the card.
        dialogView.showTopLayout();
        dialogView.bindAd(adModel, sourceInfo);
        // Reuses contentLayout's RelativeLayout params and places it LEFT_OF the card, so the two
        // do not overlap.
        LayoutParams backBtnParams = (LayoutParams) contentLayout.getLayoutParams();
        backBtnParams.addRule(RelativeLayout.LEFT_OF, dialogView.getId());
        contentLayout.setLayoutParams(backBtnParams);
        // Unlike the two bottom layouts, this side layout also sets the top bar's text color and
        // clears its close-button background.
        topBar.setTextColor(StringDecoder.decode(new byte[]{}, 202));
        topBar.setTopOffset(getContext(), LayoutUtils.dp2px(getContext(), 20.0F));
        topBar.setMuteUi(muteState);
        topBar.bringToFront();
        topBar.setRewardCloseBg(null);
        attachActionView();
    }

    @Override
    public void layoutBottomLarge() {
        createDialog();
        // The card spans the full width, is 334 dp tall and is bottom-aligned, then gets its
        // bottom variant.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 334.0F));
        dialogParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dialogView, dialogParams);
        dialogView.showBottomLayout();
        dialogView.bindAd(adModel, sourceInfo);
        LayoutParams backBtnParams = (LayoutParams) contentLayout.getLayoutParams();
        backBtnParams.addRule(RelativeLayout.ABOVE, dialogView.getId());
        contentLayout.setLayoutParams(backBtnParams);
        // The offset of 350.3 dp is 16.3 dp more than the 334 dp card height.
        topBar.setTopOffset(getContext(), LayoutUtils.dp2px(getContext(), 350.3F));
        topBar.setMuteUi(muteState);
        topBar.bringToFront();
        attachActionView();
    }

    @Override
    public void layoutBottomSmall() {
        createDialog();
        // The small variant uses a 288 dp card, shorter than the 334 dp large one.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 288.0F));
        dialogParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dialogView, dialogParams);
        dialogView.showSmallLayout();
        dialogView.bindAd(adModel, sourceInfo);
        LayoutParams backBtnParams = (LayoutParams) contentLayout.getLayoutParams();
        backBtnParams.addRule(RelativeLayout.ABOVE, dialogView.getId());
        contentLayout.setLayoutParams(backBtnParams);
        // Here the offset of 449.3 dp exceeds the 288 dp card height by 161.3 dp, so it does not
        // follow the large layout's margin.
        topBar.setTopOffset(getContext(), LayoutUtils.dp2px(getContext(), 449.3F));
        topBar.setMuteUi(muteState);
        topBar.bringToFront();
        attachActionView();
    }

    @Override
    public void loadAd(AdModel adModel, BackUrlInfo backUrlInfo, String positionId, int rspCount, int adCount, boolean isCpSdk) {
        super.loadAd(adModel, backUrlInfo, positionId, rspCount, adCount, isCpSdk);
    }

    private void attachActionView() {
        // 延迟被执行的代码
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // After the 100 ms delay, the action view is prepared and fetched. It is only
                // added, bottom-aligned inside contentLayout, when one is returned.
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdUtils.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }

            }
        }, 100);
    }

    @Override
    public void dismissDialog() {
        // Only display mode 1 refreshes the card's icon on dismiss.
        if (displayMode == 1 && dialogView != null) {
            dialogView.refreshIcon();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // There is no null check here, so a layout method must have run before onHide.
        dialogView.setVisibility(GONE);
    }


    @Override
    public void applyBackground() {
        super.applyBackground();
        // Black is applied after the base background, so it takes effect instead of it.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onCountdown(long countDown) {
        super.onCountdown(countDown);
    }

    /**
     * Button clicks are forwarded as type 3 after completion and type 0 before it, with the
     * offsets zeroed. They are dropped if the handler, ad or click info is null.
     */
    public final ClickCallback btnClickListener = new ClickCallback() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (clickHandler != null && adModel != null && clickInfo != null) {
                int type = playCompleted ? 3 : 0;
                clickInfo.setOffsetX(0d).setOffsetY(0d);
                clickHandler.onButtonClick(clickInfo, type);
            }
        }
    };

    /**
     * Background clicks are forwarded as type 4 only when bgClickable is true.
     */
    public final ClickCallback bgClickListener = new ClickCallback() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (clickHandler != null && bgClickable && adModel != null && clickInfo != null) {
                clickHandler.onAdClick(clickInfo, 4);
            }
        }
    };

}
