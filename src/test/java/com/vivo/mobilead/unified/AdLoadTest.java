package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A public ad's load goes through the SDK's request pipeline; a request that fails reaches the listener's failure. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    @Test
    public void failedRequestReachesTheListener() throws Exception {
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
        }, new AdParams.Builder("splash-1").setFetchTimeout(3000).build()).loadAd();

        for (int i = 0; i < 400 && failed[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull(failed[0]);
        // HttpRequest's connection check: the device has no network that the SDK can see
        assertEquals(40216, failed[0].getCode());
    }
}
