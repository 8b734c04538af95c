package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.GuardedClickView;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.IdUtils;

import app.ui.widget.LayoutUtils;

/**
 * The base of the ad's overlay (banner: AdBannerView, panel: AdPanelView): the video area (contentLayout), the
 * countdown/close bar (topBar), the action button along the bottom, and the hooks a subclass lays its card out in
 * (side in landscape, along the bottom in portrait). Clicks go to the ClickHandler.
 */
public abstract class AdOverlayBaseView extends RelativeLayout {

    /** The id of the card (dialog) a subclass puts beside the video. */
    public static final int dialogViewId = IdUtils.generateViewId();

    protected Context context;
    protected AdModel adModel;
    /** The ad's position id, handed to the card for its reports. */
    protected String sourceInfo;
    protected RelativeLayout contentLayout;
    protected CardCountdownBar topBar;
    protected View actionView;
    /** The banner's app card. */
    protected AppInfoView appInfoView;
    protected ClickHandler clickHandler;
    protected FeedbackDialog.DialogListener dialogListener;
    /** Whether a click on the card's background counts as the ad's click. */
    protected boolean bgClickable = true;
    protected boolean playCompleted;
    protected int displayMode;
    protected boolean bigPictureScene;
    protected boolean muteState;

    public AdOverlayBaseView(Context context) {
        super(context);
        this.context = context;
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topBar = new CardCountdownBar(context);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(topBar, barParams);
    }

    public void setDialogListener(FeedbackDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** Lays the overlay out for the ad: the card beside the video in landscape, under it in portrait (the small
     * panel on short screens), then binds the card's data. */
    public void loadAd(AdModel adModel, BackUrlInfo backUrlInfo, String positionId, int rspCount, int adCount, boolean isCpSdk) {
        this.adModel = adModel;
        this.sourceInfo = positionId;
        applyBackground();
        if (AdTracker.isHorizontal(context)) {
            layoutSideBanner();
            layoutSidePanel();
        } else {
            layoutBottomBanner();
            if (LayoutUtils.px2dip(context, LayoutUtils.getScreenHeight(context)) < 640) {
                layoutBottomSmall();
            } else {
                layoutBottomLarge();
            }
        }
        bindData();
    }

    public void applyBackground() {
    }

    public void layoutSideBanner() {
    }

    public void layoutBottomBanner() {
    }

    public void layoutSidePanel() {
    }

    public void layoutBottomLarge() {
    }

    public void layoutBottomSmall() {
    }

    public void bindData() {
    }

    public void dismissDialog() {
    }

    public void onHide() {
        if (actionView != null) {
            actionView.setVisibility(GONE);
        }
    }

    /** Shows the seconds left on the bar. */
    public void onCountdown(long countDown) {
        topBar.showCountText(String.valueOf(countDown / 1000));
    }

    /** Takes the previous action button off before a new one is made. */
    public void prepareActionView() {
        if (actionView != null && actionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
        }
        actionView = null;
    }

    /** The ad's action button (its button word); a click on it is the button click. */
    public View getActionView() {
        if (adModel == null) {
            return null;
        }
        GuardedClickView button = new GuardedClickView(context);
        button.applyDefaultStyle();
        button.setText(adModel);
        button.setOnAWClickListener(new ClickCallback() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                if (clickHandler != null && clickInfo != null) {
                    clickHandler.onButtonClick(clickInfo, playCompleted ? 3 : 0);
                }
            }
        });
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 48));
        button.setLayoutParams(params);
        return button;
    }

    /** Where the overlay's clicks go: the action button, or the ad itself (the type says which part). */
    public interface ClickHandler {
        void onButtonClick(ClickInfo clickInfo, int type);

        void onAdClick(ClickInfo clickInfo, int type);
    }
}
