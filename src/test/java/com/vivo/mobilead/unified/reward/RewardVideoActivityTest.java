package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.card.RewardCardView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * A shown reward ad plays on RewardVideoView2, or on the interactive reward view when it carries its interactive package
 * (whose card then stops at a hidden colour). The ad is set as its load would: no ad server answers. Its field names
 * are hidden strings, so every field reads the one value given: an object with a url is also the interactive package.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    private static View played(JSONObject adJson) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAdListener listener = (UnifiedVivoRewardVideoAdListener) Proxy.newProxyInstance(
                UnifiedVivoRewardVideoAdListener.class.getClassLoader(), new Class<?>[]{UnifiedVivoRewardVideoAdListener.class},
                (proxy, method, args) -> null);
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(host, new AdParams.Builder("reward-1").build(), listener);
        ad.loadAd();
        Field adModel = UnifiedVivoRewardVideoAd.class.getDeclaredField("adModel");
        adModel.setAccessible(true);
        adModel.set(ad, new AdModel(adJson));

        ad.showAd(host);
        Activity screen = Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The frames of the error's stack trace, as Class.method. */
    private static String frames(Throwable error) {
        StringBuilder text = new StringBuilder();
        for (StackTraceElement frame : error.getStackTrace()) {
            text.append(frame.getClassName()).append('.').append(frame.getMethodName()).append(' ');
        }
        return text.toString();
    }

    @Test
    public void anAdWithItsInteractivePackagePlaysOnTheInteractiveView() throws Exception {
        assertTrue(played(new JSONObject().put("", 1)) instanceof RewardVideoView2);
        try {
            played(new JSONObject().put("", new JSONObject().put("url", "http://127.0.0.1/reward.zip")));
            fail("the interactive view's card reads its countdown colour from a hidden string");
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // the package was looked up in the picture cache; the view then builds its card (RewardCardView)
            String frames = frames(hiddenColour);
            assertTrue(frames, frames.contains(RewardVideoView.class.getName() + ".bind "));
            assertTrue(frames, frames.contains(RewardCardView.class.getName() + ".init "));
        }
    }
}
