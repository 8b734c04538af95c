/*
 * Lays out an end card that places an AppInfoView beside or below the existing content container
 * and routes its clicks to the action callback. layoutLandscape or layoutPortrait creates the
 * app-info view, sizes it to 70% of the screen, binds the ad and anchors the container next to it.
 * Each then adjusts the close view and schedules the action view. bindAppInfo and refreshAppInfo
 * later switch the app-info description to a tag line. Button clicks go through bodyClickListener,
 * and background or icon clicks go through actionClickListener.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.AdTracker;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class EndCardLayout extends AdBaseView {
    public EndCardLayout(Context context) {
        super(context);
    }

    private void createAppInfoView() {
        // The id is set here because both layout methods anchor the container to it with LEFT_OF
        // or ABOVE. The button is wired to bodyClickListener, and the background and icon to
        // actionClickListener.
        appInfoView = new AppInfoView(appContext);
        appInfoView.setScene(isLandscape ? 3 : 1);
        appInfoView.setId(appInfoId);
        appInfoView.setDialogListener(feedbackListener);
        appInfoView.setBtnClick(bodyClickListener);
        appInfoView.setBgClick(actionClickListener);
    }

    @Override
    public void refreshAppInfo() {
        if (layoutType == 1) {
            if (appInfoView != null) {
                appInfoView.showDefaultText();
            }
        }
    }

    @Override
    public void hideAppInfo() {
        super.hideAppInfo();
        if (appInfoView != null) {
            appInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAppInfo() {
        // Assumes a layout method has already created appInfoView; it is not null-checked here.
        if (!appInfoHidden) {
            appInfoView.showTagText(adModel);
        }
    }

    @Override
    public void layoutLandscape() {
        // 70% of the screen width, e.g. 1080 px gives 756 px, right-aligned at full height.
        int width = (int) (AdTracker.getScreenWidth() * 0.7f);
        createAppInfoView();

        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        appInfoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoView, appInfoParams);
        appInfoView.bindAd(adModel, reportId);

        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        bodyParams.addRule(RelativeLayout.LEFT_OF, appInfoView.getId());
        container.setLayoutParams(bodyParams);

        closeView.setLabels(TextDecoding.decode(new byte[]{}, 92),
                TextDecoding.decode(new byte[]{}, 213),
                StringDecoder.decode(new byte[]{}, 7));
        closeView.setMargin(getContext(), LayoutUtils.dp2px(getContext(), 20));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);

        attachActionView();
    }

    @Override
    public void layoutPortrait() {
        int height = (int) (AdTracker.getScreenHeight() * 0.7f);
        createAppInfoView();

        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        appInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView, appInfoParams);
        appInfoView.bindAd(adModel, reportId);
        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        bodyParams.addRule(RelativeLayout.ABOVE, appInfoView.getId());
        container.setLayoutParams(bodyParams);

        // Places the close view by the top edge of the app-info panel: its margin is the panel
        // height minus 6.67 dp.
        closeView.setMargin(getContext(), height - LayoutUtils.dp2px(getContext(), 6.67f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        attachActionView();
    }

    private void attachActionView() {
        // Deferred by 100 ms. Any earlier action view is cleared first so repeated layouts do not
        // add duplicates, and the new one gets a fresh id and is pinned to the container's bottom
        // when its params allow.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                clearActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdUtils.generateId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    container.addView(actionView);
                }
            }
        }, 100);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        setBackgroundColor(Color.WHITE);
    }

    public final ClickCallback bodyClickListener = new ClickCallback() {
        @Override
        public void onClick(View view, ClickInfo adClickInfo) {
            if (actionCallback != null && adModel != null && adClickInfo != null) {
                // Action style 3 is sent when the app info is hidden and 0 otherwise, with both
                // offsets zeroed.
                int actionType = appInfoHidden ? 3 : 0;
                adClickInfo.setOffsetX(0).setOffsetY(0);
                actionCallback.onActionStyle(adClickInfo, actionType);
            }
        }
    };

    public final ClickCallback actionClickListener = new ClickCallback() {
        @Override
        public void onClick(View view, ClickInfo adClickInfo) {
            // Reports only while actionEnabled is set, always with action type 4.
            if (actionCallback != null && actionEnabled && adModel != null && adClickInfo != null) {
                actionCallback.onAction(adClickInfo, 4);
            }
        }
    };
}
