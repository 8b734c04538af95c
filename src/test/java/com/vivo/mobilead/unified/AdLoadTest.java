package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A public ad's load goes through the SDK's mediation (util.AdModelSelector, AdSelector) and request pipeline; a request
 * that fails reaches the listener's failure, and so does a position whose config asks no network of the tree.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    private static VivoAdError loadSplash(String positionId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VivoAdError[] failed = new VivoAdError[1];
        new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                fail("no ad server answers");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                failed[0] = error;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdTimeOver() {
            }
        }, new AdParams.Builder(positionId).setFetchTimeout(3000).build()).loadAd();

        for (int i = 0; i < 400 && failed[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull(failed[0]);
        return failed[0];
    }

    @Test
    public void failedRequestReachesTheListener() throws Exception {
        // HttpRequest's connection check: the device has no network that the SDK can see
        assertEquals(40216, loadSplash("splash-1").getCode());
    }

    @Test
    public void positionThatAsksNoNetworkOfTheTreeHasNoAd() throws Exception {
        AdManager.getInstance().parseRequestModel(new JSONObject("{\"configs\":[{\"id\":2}],"
                + "\"positions\":{\"splash-2\":[{\"id\":2,\"level\":1,\"weight\":1,\"probability\":1}]}}"));
        try {
            // AdSelector's "no ad": the SDK's own network is not asked
            assertEquals(40213, loadSplash("splash-2").getCode());
        } finally {
            AdManager.getInstance().parseRequestModel(null);
        }
    }
}
