/*
 * Builds the panel that overlays an ad, using an AppInfoView. Depending on which layout hook the
 * base class calls, the panel is docked either along the right edge or along the bottom. Its size
 * on that axis is 70% of the larger screen dimension, and contentLayout is anchored beside or
 * above it. Each layout method must call createDialog before adding or binding the panel, because
 * that is where appInfoView is created. About 100 ms after layout, an action view is attached at
 * the bottom of contentLayout. The two click callbacks forward to clickHandler, and bindData,
 * dismissDialog and onHide later update or hide the same panel.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class AdBannerView extends AdOverlayBaseView {

    public AdBannerView(Context context) {
        super(context);
    }

    /**
     * Creates a new AppInfoView on every call and wires it to the shared dialog listener and this
     * view's click callbacks. Scene 3 is used when bigPictureScene is set, otherwise scene 1. The
     * fixed dialogViewId is what contentLayout's LEFT_OF or ABOVE rule points at.
     */
    private void createDialog() {
        appInfoView = new AppInfoView(context);
        appInfoView.setScene(bigPictureScene ? 3 : 1);
        appInfoView.setId(AdOverlayBaseView.dialogViewId);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(btnClickListener);
        appInfoView.setBgClick(bgClickListener);
    }

    private int getSuperBiggerBannerMaxProportion() {
        // Example: on a 1080x2400 px screen the larger side is 2400, and 2400 * 0.7 gives 1680 px
        // after truncation. This value is the panel width in the side layout and the panel height
        // in the bottom layout.
        return (int) (Math.max(LayoutUtils.getScreenWidth(getContext()), LayoutUtils.getScreenHeight(getContext())) * 0.7f);
    }

    @Override
    public void bindData() {
        // Tag text is only refreshed while playback has not completed. This assumes a layout
        // method has already created appInfoView.
        if (!playCompleted) {
            appInfoView.showTagText(adModel);
        }
    }

    private void attachActionView() {
        // Runs 100 ms after layout. If getActionView returns null, nothing is added. The bottom
        // rule is only applied when the view already carries RelativeLayout params.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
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
        // Only display mode 1 resets the panel to its default text. The null check covers a
        // dismiss that arrives before any layout ran.
        if (displayMode == 1 && appInfoView != null) {
            appInfoView.showDefaultText();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // This is skipped when no layout method has created the panel yet.
        if (appInfoView != null) {
            appInfoView.setVisibility(GONE);
        }
    }

    @Override
    public void layoutSideBanner() {
        // 宽高按照事先规定比例
        int widthOfSideBanner = getSuperBiggerBannerMaxProportion();
        createDialog();
        // The panel is right-aligned at full height, and its width comes from the 70% proportion.
        LayoutParams dialogViewParam = new LayoutParams(widthOfSideBanner, LayoutParams.MATCH_PARENT);
        dialogViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(appInfoView, dialogViewParam);
        appInfoView.bindAd(adModel, sourceInfo);
        // Reuses contentLayout's existing RelativeLayout params. Adding LEFT_OF the panel's id
        // keeps the content from sliding under the panel.
        LayoutParams backBtnParam = (LayoutParams) contentLayout.getLayoutParams();
        backBtnParam.addRule(RelativeLayout.LEFT_OF, appInfoView.getId());
        contentLayout.setLayoutParams(backBtnParam);
        topBar.setColors(TextDecoding.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 41),
                StringDecoder.decode(new byte[]{}, 126));
        // The top bar sits 20 dp from the top in this layout, and its close-button background is
        // cleared.
        topBar.setTopOffset(getContext(), LayoutUtils.dp2px(getContext(), 20.0f));
        topBar.bringToFront();
        topBar.setRewardCloseBg(null);
        attachActionView();
    }


    @Override
    public void applyBackground() {
        super.applyBackground();
        // White is applied after the base background, so it takes effect instead of it.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void layoutBottomBanner() {
        int biggerBannerHeight = getSuperBiggerBannerMaxProportion();
        createDialog();
        // The panel spans the full width and is bottom-aligned, with the 70% proportion as its
        // height.
        final LayoutParams dialogViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, biggerBannerHeight);
        dialogViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView, dialogViewParam);
        appInfoView.bindAd(adModel, sourceInfo);

        LayoutParams backBtnParams = (LayoutParams) contentLayout.getLayoutParams();
        backBtnParams.addRule(RelativeLayout.ABOVE, appInfoView.getId());
        contentLayout.setLayoutParams(backBtnParams);
        // Places the top bar just above the panel. Example: with a 1680 px panel at density 3,
        // 6.67 dp is about 20 px, so the offset is about 1660 px.
        topBar.setTopOffset(getContext(), biggerBannerHeight - LayoutUtils.dp2px(getContext(), 6.67f));
        topBar.bringToFront();
        topBar.setRewardCloseBg(null);
        attachActionView();
    }

    @Override
    public void loadAd(AdModel adModel, BackUrlInfo backUrlInfo, String positionId, int rspCount, int adCount, boolean isCpSdk) {
        super.loadAd(adModel, backUrlInfo, positionId, rspCount, adCount, isCpSdk);
    }

    /**
     * Button clicks are forwarded with type 3 once playback has completed and type 0 before that.
     * The offsets are zeroed first. The click is dropped if the handler, ad or click info is null.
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
     * Background clicks go out as ad clicks with type 4, and only while bgClickable is true.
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
