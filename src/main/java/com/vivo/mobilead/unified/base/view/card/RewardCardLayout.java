/*
 * Places an AdCardLayout inside a reward-video AdBaseView, either on the right side (334dp wide)
 * or along the bottom (334dp or 288dp tall). The inherited contentContainer is laid out to the
 * left of or above it, and closeView is moved. Each show* method runs initCard, then the matching
 * show*Layout, then bindAd; bindAd binds the extra card only once show*Layout has created it. An
 * action view is added 100ms later. Clicks from the card's button and background are forwarded to
 * adClickListener with a type code, and onShow writes the card's tip text unless isUnionAd is set.
 */
package com.vivo.mobilead.unified.base.view.card;

import OOooooOO.oo0oOO.oo0oOO.o0o0Ooo.o0o0Ooo.o0o0Ooo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class RewardCardLayout extends AdBaseView {

    public RewardCardLayout(Context context) {
        super(context);
    }

    @Override
    public void onRefresh() {
        // Only display style 1 refreshes the card icon.
        if (displayStyle == 1) {
            if (cardLayout != null) {
                cardLayout.refreshIcon();
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Assumes a show* method has already created cardLayout; onShow relies on the same.
        cardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        if (!isUnionAd) {
            cardLayout.bindTextSpan(adItem);
        }
    }

    private void initCard() {
        cardLayout = new AdCardLayout(context);
        // Scene 3 or 1 is fixed here, before bindAd, so the card's button text uses it.
        cardLayout.setScene(useAlternateScene ? 3 : 1);
        cardLayout.setId(CARD_VIEW_ID);
        cardLayout.setDialogListener(dialogListener);
        cardLayout.setBtnClick(btnClickListener);
        cardLayout.setBgClick(bgClickCallback);
    }

    /**
     * 延迟添加操作按钮View
     */
    private void addActionViewDelayed() {
        // Runs 100ms later; the view gets a fresh id and is pinned to the bottom only when its
        // params are RelativeLayout params.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdUtils.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams)actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentContainer.addView(actionView);
                }
            }
        }, 100);
    }

    @Override
    public void showSideCard() {
        initCard();
        // A 334dp-wide, full-height card on the right, with contentContainer placed to its left.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 334), RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(cardLayout, lp);
        cardLayout.showTopLayout();
        cardLayout.bindAd(adItem, logoUrl);
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        clp.addRule(RelativeLayout.LEFT_OF, cardLayout.getId());
        contentContainer.setLayoutParams(clp);
        //设置关闭按钮
        closeView.setCloseTextColor(o0o0Ooo.o0o0Ooo(new byte[]{}, 20));
        closeView.updateMargin(getContext(), LayoutUtils.dp2px(this.getContext(), 20));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    @Override
    public void showBottomCard() {
        initCard();
        // A 334dp-tall card along the bottom, with contentContainer placed above it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 334));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardLayout, lp);
        cardLayout.showBottomLayout();
        cardLayout.bindAd(adItem, logoUrl);
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        clp.addRule(RelativeLayout.ABOVE, cardLayout.getId());
        contentContainer.setLayoutParams(clp);
        //设置关闭按钮
        closeView.updateMargin(getContext(), LayoutUtils.dp2px(this.getContext(), 331.3f));
        closeView.bringToFront();
        addActionViewDelayed();
    }

    @Override
    public void showBottomSmallCard() {
        initCard();
        // Same as the bottom card but 288dp tall, with a 285dp close-button margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 288));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardLayout, lp);
        cardLayout.showSmallLayout();
        cardLayout.bindAd(adItem, logoUrl);
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        clp.addRule(RelativeLayout.ABOVE, cardLayout.getId());
        contentContainer.setLayoutParams(clp);
        //设置关闭按钮
        closeView.updateMargin(getContext(), LayoutUtils.dp2px(this.getContext(), 285));
        closeView.bringToFront();
        addActionViewDelayed();
    }

    public final ClickCallback btnClickListener = new ClickCallback() {
        @Override
        public void onClick(View v, ClickInfo clickInfo) {
            if (adClickListener != null && adItem != null && clickInfo != null) {
                // Union ads report click type 3 and others 0; offsets are zeroed before the click
                // is forwarded.
                int clickType = isUnionAd ? 3 : 0;
                clickInfo.setOffsetX(0.0).setOffsetY(0.0);
                adClickListener.onButtonClick(clickInfo, clickType);
            }
        }
    };
    public final ClickCallback bgClickCallback = new ClickCallback() {
        @Override
        public void onClick(View v, ClickInfo clickInfo) {
            // Background taps are forwarded as type 4 only while bgClickEnabled is set.
            if (adClickListener != null && bgClickEnabled && adItem != null && clickInfo != null) {
                adClickListener.onBackgroundClick(clickInfo, 4);
            }
        }
    };

    @Override
    public void bindData(AdModel ad, BackUrlInfo backUrlInfo, String fill, int realSeatH, int seatH, boolean isPreload) {
        super.bindData(ad, backUrlInfo, fill, realSeatH, seatH, isPreload);
    }

    @Override
    public void resetBackground() {
        // Forces a black background after the parent resets it.
        super.resetBackground();
        this.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onCountdown(long time) {
        super.onCountdown(time);
    }
}
