package com.vivo.ad.appcard;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.SlideView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.TopCardView;
import com.vivo.mobilead.unified.base.view.card.RewardCardView;

/**
 * The base of an end card (EndingCardView2): its close label or reward tip, slide guide and app card, the ad it shows,
 * the button's click callback, and how its clicks are sent (the click binding, the tracker the clicks go to, the reporter
 * of slide clicks).
 */
public abstract class BaseCardView extends RelativeLayout {

    protected TextView closeView;
    protected RewardCardView rewardView;
    protected SlideView slideView;
    protected TopCardView topCardView;
    protected AdModel baseAdModel;
    protected ClickCallback btnClickCallback;
    /** The card's click binding (AdSenderFactory hands it back). */
    protected View.OnTouchListener clickListener;
    /** Where the card's own clicks go, once set. */
    protected ClickCallback tracker;
    protected ClickReporter clickReporter;
    /** The ad type the button's word is chosen for (AdHybridHelper.setTextForType). */
    protected int adType;

    public BaseCardView(Context context) {
        super(context);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setBtnText(AdModel adModel) {
        baseAdModel = adModel;
    }

    public void setBtnClick(ClickCallback callback) {
        btnClickCallback = callback;
    }

    public void bindAdData(AdModel adModel, boolean downloadImg, String appKey) {
        baseAdModel = adModel;
    }

    public void bindAdExtra(AdModel adModel, String appKey) {
        baseAdModel = adModel;
    }

    /** Reports a click the card took (the slide guide's). */
    public interface ClickReporter {
        void reportClick(ClickInfo clickInfo);
    }
}
