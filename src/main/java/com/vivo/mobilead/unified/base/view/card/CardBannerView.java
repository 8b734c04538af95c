/*
 * A video ad view that, when the base class calls one of its banner layout methods, builds an
 * AppInfoView card, wraps it in a white FrameLayout and docks it to the right edge in landscape or
 * to the bottom edge in portrait. The card's size on that side is 70% of the screen's longer side.
 * The content layout is then re-anchored beside or above the wrapper, the video view is raised to
 * the top, and the action view is added 100 ms later. Button and background taps on the card go to
 * actionCallback through the two click listeners.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdViewClickListener;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class CardBannerView extends VideoAdView {

    /**
     * Wrapper that holds the card in both banner layouts; it is null until a layout method runs,
     * which is why hideContent checks it.
     */
    private FrameLayout frameLayout;

    public CardBannerView(Context context) {
        super(context);
    }

    /**
     * Always uses the longer screen side, so the same value is a width in landscape and a height
     * in portrait. For a 1080 by 2400 screen: max is 2400, times 0.7 is 1680, and the cast
     * truncates any fraction.
     */
    private int getSuperBiggerBannerMaxProportion() {
        return (int) (Math.max(LayoutUtils.getScreenWidth(getContext()), LayoutUtils.getScreenHeight(getContext())) * 0.7f);
    }

    /**
     * Creates a fresh AppInfoView each call and replaces the field. It must run before the card is
     * added and bound. Scene 3 is used when portrait and 1 otherwise, and the id is adCardId.
     */
    private void setupCard() {
        appInfoView = new AppInfoView(context);
        appInfoView.setScene(portrait ? 3 : 1);
        appInfoView.setId(adCardId);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(btnClickCallback);
        appInfoView.setBgClick(bgClickCallback);
    }

    /**
     * Forwards a button tap only when the callback, the ad model and the click info are all
     * present. The second argument is 3 in full screen and 0 otherwise.
     */
    public final AdViewClickListener btnClickCallback = new AdViewClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (actionCallback != null && adModel != null && clickInfo != null){
                actionCallback.onButtonClick(clickInfo,fullScreen ? 3 : 0);
            }
        }
    };

    /**
     * Unlike the button listener, it also requires clickable to be true, and it always passes 4.
     */
    public final AdViewClickListener bgClickCallback = new AdViewClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (actionCallback != null && clickable && adModel != null && clickInfo != null){
                actionCallback.onBackgroundClick(clickInfo,4);
            }
        }
    };

    /**
     * Docks the card on the right, maxBannerProportion pixels wide and the full height.
     */
    @Override
    public void layoutBannerLandscape() {
        int maxBannerProportion = getSuperBiggerBannerMaxProportion();
        setupCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxBannerProportion, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        frameLayout = new FrameLayout(getContext());
        // The generated id is needed so that the LEFT_OF rule below can reference the wrapper.
        frameLayout.setId(IdUtils.generateViewId());
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(appInfoView);
        addView(frameLayout, lp);
        // Binding happens after the card is in the hierarchy.
        appInfoView.bindAd(adModel, flag);
        // The cast assumes contentLayout already has RelativeLayout params. Adding LEFT_OF keeps
        // the content from running under the card.
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        cp.addRule(RelativeLayout.LEFT_OF, frameLayout.getId());
        contentLayout.setLayoutParams(cp);
        // 横版
        videoView.setColors(TextDecoding.decode(new byte[]{}, 115), TextDecoding.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 249));
        // A fixed 20 dp offset here, whereas the portrait layout derives its offset from the card
        // height.
        videoView.setCloseOffset(getContext(), LayoutUtils.dp2px(getContext(), 20));
        // The wrapper was added after the video view, so this moves the video view back on top in
        // drawing order.
        videoView.bringToFront();
        videoView.setRewardCloseBg(null);

        postActionView();
    }

    /**
     * Docks the card at the bottom, full width and maxBannerProportion pixels tall, with the
     * content placed above it.
     */
    @Override
    public void layoutBannerPortrait() {
        int maxBannerProportion = getSuperBiggerBannerMaxProportion();
        setupCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxBannerProportion);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        frameLayout = new FrameLayout(getContext());
        frameLayout.setId(IdUtils.generateViewId());
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(appInfoView);
        addView(frameLayout, lp);
        appInfoView.bindAd(adModel, flag);
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        cp.addRule(RelativeLayout.ABOVE, frameLayout.getId());
        contentLayout.setLayoutParams(cp);
        // 竖版
        videoView.setCloseOffset(getContext(), maxBannerProportion - LayoutUtils.dp2px(getContext(), 6.67f));
        videoView.bringToFront();
        videoView.setRewardCloseBg(null);

        postActionView();
    }

    @Override
    public void onPlayStateChanged() {
        // Only state 1 resets the card text; every other state is ignored.
        if (state == 1) {
            if (appInfoView != null) {
                appInfoView.showDefaultText();
            }
        }
    }

    /**
     * Hides the card and its wrapper on top of the base behavior. Each is null-checked because no
     * layout may have run yet.
     */
    @Override
    public void hideContent() {
        super.hideContent();
        if (appInfoView != null) {
            appInfoView.setVisibility(GONE);
        }
        if (frameLayout != null) {
            frameLayout.setVisibility(GONE);
        }
    }

    @Override
    public void updateTag() {
        // Nothing happens in full screen. Otherwise it needs appInfoView to exist, so a layout
        // method must have run first.
        if (!fullScreen) {
            appInfoView.showTagText(adModel);
        }
    }

    /**
     * Adds the action view to the bottom of the content layout after a short delay.
     */
    private void postActionView() {
        // Runs 100 ms after the layout. prepareActionView runs before getActionView. The view gets
        // a new id and, only if its params are RelativeLayout params, is pinned to the bottom of
        // contentLayout; otherwise it is added without that rule.
        this.postDelayed(new SafeRunnable() {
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
    public void setAdData(AdModel adModel, BackUrlInfo backUrlInfo, String source, int closeTime, int showCloseTime, boolean isReward) {
        super.setAdData(adModel, backUrlInfo, source, closeTime, showCloseTime, isReward);
    }

    @Override
    public void initView() {
        super.initView();
        // Matches the white card wrapper.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onProgress(long spent) {
        super.onProgress(spent);
    }
}
