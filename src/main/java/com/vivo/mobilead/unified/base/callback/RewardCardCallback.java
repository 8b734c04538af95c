package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/** What the reward card (RewardCardView) tells its reward view: its parts' clicks and the leave-early card's showing. */
public interface RewardCardCallback {

    void onRender();

    void onAdClick(ClickInfo clickInfo);

    void onButtonClick(ClickInfo clickInfo);

    void onCloseClick();

    void onSkip();

    void onMuteClick();

    void onRetainShow();

    void onVideoResume();

    void onRetainDismiss();
}
