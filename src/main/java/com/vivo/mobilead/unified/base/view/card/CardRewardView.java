/*
 * A video ad view that builds an AdCardLayout card in one of three layouts chosen by the base
 * class. In landscape, a 334 dp wide card is docked right with no wrapper. In portrait, a 334 dp
 * tall card sits at the bottom inside a black FrameLayout, and the compact variant does the same
 * at 288 dp. Each layout re-anchors the content layout next to the card, sets the video view's
 * close offset and mute state, raises the video view, and adds the action view 100 ms later. Card
 * taps go to actionCallback through the two click listeners.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.TextDecoding;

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

public class CardRewardView extends VideoAdView {

    private AdCardLayout cardLayout;
    /**
     * Created only by the two portrait layouts and null after the landscape one, which is why
     * hideContent checks it.
     */
    private FrameLayout frameLayout;

    public CardRewardView(Context context) {
        super(context);
    }

    /**
     * Creates a new card each call, replacing the field. Scene 3 is used when portrait and 1
     * otherwise, and the id is adCardId, which the landscape LEFT_OF rule relies on.
     */
    private void setupCard() {
        cardLayout = new AdCardLayout(context);
        cardLayout.setScene(portrait ? 3 : 1);
        cardLayout.setId(adCardId);
        cardLayout.setDialogListener(dialogListener);
        cardLayout.setBtnClick(btnClickCallback);
        cardLayout.setBgClick(bgClickCallback);
    }

    /**
     * Forwards a button tap only if the callback, the ad model and the click info are all
     * non-null, passing 3 in full screen and 0 otherwise.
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
     * Also requires clickable to be true, and always passes 4.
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
     * The card is added directly, with no wrapper, aligned right. The content layout is anchored
     * LEFT_OF the card's own id.
     */
    @Override
    public void layoutLandscape() {
        setupCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 334f), RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(cardLayout, lp);
        // The style is applied before binding the ad.
        cardLayout.showLandscapeStyle();
        cardLayout.bindAd(adModel, flag);
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        cp.addRule(RelativeLayout.LEFT_OF, cardLayout.getId());
        contentLayout.setLayoutParams(cp);
        // 横版
        videoView.setCloseTextColor(TextDecoding.decode(new byte[]{}, 5));
        videoView.setCloseOffset(getContext(), LayoutUtils.dp2px(getContext(), 20));
        videoView.setMuteUi(muted);
        videoView.bringToFront();
        // Only the landscape layout clears this background.
        videoView.setRewardCloseBg(null);

        postActionView();
    }

    /**
     * The card sits at the bottom inside a black wrapper, and the content layout is placed above
     * the wrapper's generated id.
     */
    @Override
    public void layoutPortrait() {
        setupCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 334f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setId(IdUtils.generateViewId());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(cardLayout);
        addView(frameLayout, lp);
        cardLayout.showPortraitStyle();
        cardLayout.bindAd(adModel, flag);
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        cp.addRule(RelativeLayout.ABOVE, frameLayout.getId());
        contentLayout.setLayoutParams(cp);
        // 竖版
        videoView.setCloseOffset(getContext(), LayoutUtils.dp2px(getContext(), 350.3f));
        videoView.setMuteUi(muted);
        videoView.bringToFront();

        postActionView();
    }

    /**
     * Here the style and the binding are done before the card is put in its wrapper, unlike the
     * portrait layout.
     */
    @Override
    public void layoutPortraitCompact() {
        setupCard();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 288));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cardLayout.showCompactStyle();
        cardLayout.bindAd(adModel, flag);
        frameLayout = new FrameLayout(getContext());
        frameLayout.setId(IdUtils.generateViewId());
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(cardLayout);
        addView(frameLayout, lp);
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        cp.addRule(RelativeLayout.ABOVE, frameLayout.getId());
        contentLayout.setLayoutParams(cp);
        // 竖版
        videoView.setCloseOffset(getContext(), LayoutUtils.dp2px(getContext(), 449.3f));
        videoView.setMuteUi(muted);
        videoView.bringToFront();

        postActionView();
    }

    @Override
    public void onPlayStateChanged() {
        // Only state 1 resets the card text.
        if (state == 1) {
            if (cardLayout != null) {
                cardLayout.showDefaultText();
            }
        }
    }

    /**
     * Hides the card, and the wrapper when one exists, on top of the base behavior.
     */
    @Override
    public void hideContent() {
        super.hideContent();
        if (cardLayout != null) {
            cardLayout.setVisibility(GONE);
        }
        if (frameLayout != null) {
            frameLayout.setVisibility(GONE);
        }
    }

    @Override
    public void updateTag() {
        // It is skipped in full screen. It needs cardLayout to exist, so a layout method must have
        // run first.
        if (!fullScreen) {
            cardLayout.showTagText(adModel);
        }
    }

    /**
     * Adds the action view to the bottom of the content layout after a short delay.
     */
    private void postActionView() {
        // After 100 ms, prepares and fetches the action view. The view gets a new id and is pinned
        // to the bottom of contentLayout only when its params are RelativeLayout params.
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
        // Matches the black portrait wrappers.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onProgress(long spent) {
        super.onProgress(spent);
    }
}
