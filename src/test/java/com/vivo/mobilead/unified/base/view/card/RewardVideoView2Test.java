package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoView2Test {

    private final List<String> heard = new ArrayList<>();

    private RewardVideoView2 showAd(Activity activity) {
        RewardVideoView2 view = new RewardVideoView2(activity, new AdContainer(activity), 9);
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            @Override public void onAdReady() { heard.add("ready"); }
            @Override public void onAdFailed(VivoAdError error) { heard.add("failed"); }
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdClose() { heard.add("close"); }
            @Override public void onRewardVerify() { heard.add("reward"); }
        });
        view.bind(new AdModel(), null, "req-1", 0, 0, false);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void theVideosEndGrantsTheRewardOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoView2 view = showAd(activity);

        view.onVideoComplete();
        view.onVideoComplete();

        assertEquals("[reward]", heard.toString());
    }

    @Test
    public void leavingBeforeTheEndClosesTheAdWithoutReward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoView2 view = showAd(activity);

        view.onBackPressed();

        assertEquals("[close]", heard.toString());
        assertTrue(activity.isFinishing());
    }
}
