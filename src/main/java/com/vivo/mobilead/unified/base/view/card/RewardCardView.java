package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.FiveElementView;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.RewardCardCallback;
import com.vivo.mobilead.unified.base.view.VideoCardView;
import com.vivo.mobilead.unified.base.view.dialog.CardViewBase;
import com.vivo.mobilead.unified.base.view.dialog.action.CardActionListener;
import com.vivo.mobilead.unified.base.view.dialog.touch.CardTouchEvent;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.ClickBinder;

import app.ui.widget.LayoutUtils;

/**
 * The reward card over the interactive page (RewardVideoView): the countdown/close bar and a mute switch at the top,
 * the ad's title and button at the bottom (the app's five elements above them for app ads), and the leave-early card
 * (VideoCardView) when the user closes before the reward. Its parts' clicks go to the RewardCardCallback.
 */
public class RewardCardView extends RelativeLayout {

    private CardCountdownBar countdownBar;
    private ImageView muteView;
    private LinearLayout adBar;
    private TextView titleView;
    private TextView buttonView;
    private AdModel adModel;
    private RewardCardCallback callback;
    private String requestId;
    private boolean appInfoShown;
    private long showTime;
    private InteractiveRetainClickListener retainClickListener;
    private DialogInterface.OnShowListener retainShowListener;
    private TextView rewardText;

    public RewardCardView(Context context) {
        super(context);
    }

    public void init(Context context) {
        countdownBar = new CardCountdownBar(context);
        countdownBar.setId(View.generateViewId());
        countdownBar.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        });
        muteView = new ImageView(context);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuteUi(!muteView.isSelected());
                if (callback != null) {
                    callback.onMuteClick();
                }
            }
        });
        adBar = new LinearLayout(context);
        adBar.setId(View.generateViewId());
        adBar.setGravity(Gravity.CENTER_VERTICAL);
        adBar.setBackgroundColor(0xCC000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        buttonView = new TextView(context);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(0xFF1E6FFF);
        buttonView.setGravity(Gravity.CENTER);
    }

    /** Lays the parts out (style 0: bar and mute at the top, the ad along the bottom). */
    public void initLayout(Context context, int style) {
        int margin = LayoutUtils.dip2px(context, 16);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_RIGHT);
        barParams.setMargins(margin, margin, margin, margin);
        addView(countdownBar, barParams);
        int muteSize = LayoutUtils.dip2px(context, 28);
        LayoutParams muteParams = new LayoutParams(muteSize, muteSize);
        muteParams.setMargins(margin, margin, margin, margin);
        addView(muteView, muteParams);
        adBar.setPadding(margin, margin / 2, margin, margin / 2);
        adBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        adBar.addView(buttonView, new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 96), LayoutUtils.dip2px(context, 36)));
        LayoutParams adBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adBarParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(adBar, adBarParams);
    }

    public void setMuteUi(boolean muted) {
        muteView.setSelected(muted);
        muteView.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    public void bindAd(AdModel adModel, final RewardCardCallback callback) {
        this.adModel = adModel;
        this.callback = callback;
        titleView.setText(adModel.getTitle());
        ClickBinder.bind(getContext(), adBar, adModel, null, new ClickCallback() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                callback.onAdClick(clickInfo);
            }
        });
        ClickBinder.bind(getContext(), buttonView, adModel, null, new ClickCallback() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                callback.onButtonClick(clickInfo);
            }
        });
        callback.onRender();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    /** The app's five elements (developer, version, permissions, privacy) above the ad bar. */
    public void showAppInfo(String requestId) {
        FiveElementView appInfo = new FiveElementView(getContext());
        appInfo.bindData(adModel, requestId);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ABOVE, adBar.getId());
        addView(appInfo, params);
        appInfoShown = true;
    }

    /** 1 when the app's info is shown on the card, else 0 (reported with the card's events). */
    public int getIconStatus() {
        return appInfoShown ? 1 : 0;
    }

    public void updateCountdown(int total, int spent) {
        countdownBar.updateCountdown(total, spent);
    }

    /** The reward is earned (or there is no time to wait): the countdown goes. */
    public void finishCountdown() {
        countdownBar.hideCountText();
    }

    public void showCloseButton() {
        countdownBar.setClose(VISIBLE);
    }

    /** When the card's exposure began. */
    public void setDSPLongKey(long showTime) {
        this.showTime = showTime;
    }

    public boolean isAppInstalled() {
        AdDeepLink app = adModel == null ? null : adModel.getDisplayConfig();
        return app != null && AdJumpUtils.isAppInstalled(getContext(), app.getPackageName3());
    }

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener listener) {
        retainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        retainShowListener = listener;
    }

    /** The leave-early card: closing it leaves the ad, keeping on resumes, its card/close/button go to the listener. */
    public void showRetainDialog() {
        VideoCardView retainCard = new VideoCardView(getContext());
        retainCard.setAdModel(adModel);
        retainCard.setCardActionListener(new CardActionListener() {
            @Override
            public void onAction(int action, CardTouchEvent touchEvent, ClickArea clickArea) {
                if (action == CardViewBase.ACTION_CLOSE_AD) {
                    callback.onSkip();
                } else if (action == CardViewBase.ACTION_CONTINUE) {
                    callback.onVideoResume();
                } else if (retainClickListener != null) {
                    int x = touchEvent == null ? 0 : touchEvent.getTouchX();
                    int y = touchEvent == null ? 0 : touchEvent.getTouchY();
                    ClickInfo clickInfo = ClickInfo.create(x, y, x, y, false, ClickConstants.AdFieldKey.CLICK)
                            .setClickArea(clickArea).setRequestId(requestId);
                    retainClickListener.onRetainClick(clickInfo, action);
                }
            }
        });
        if (retainShowListener != null) {
            retainCard.addShowListener(retainShowListener);
        }
        retainCard.addShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                callback.onRetainShow();
            }
        });
        retainCard.addDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onRetainDismiss();
            }
        });
        retainCard.show();
    }

    /** As an end card's reward tip: its word (scrolling when it is too long). */
    public void setRewardText(String text) {
        if (rewardText == null) {
            rewardText = new TextView(getContext());
            rewardText.setTextColor(Color.WHITE);
            rewardText.setSingleLine();
            rewardText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            rewardText.setMarqueeRepeatLimit(-1);
            addView(rewardText);
        }
        rewardText.setText(text);
    }

    /** A click on the tip closes the end card. */
    public void setCloseListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Starts the tip's scrolling. */
    public void resume() {
        if (rewardText != null) {
            rewardText.setSelected(true);
        }
    }

    public void pause() {
        if (rewardText != null) {
            rewardText.setSelected(false);
        }
    }
}
