package com.vivo.mobilead.unified.nativeexpress;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.mobilead.listener.AdWrapListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    @Test
    public void eachNetworkTellsTheMediationItsLoadFailed() {
        Context context = RuntimeEnvironment.getApplication();
        AdParams params = new AdParams.Builder("123").build();
        final List<Integer> failures = new ArrayList<Integer>();
        AdWrapListener mediation = new AdWrapListener() {
            @Override
            public void onAdReady(Object ad) {
            }

            @Override
            public void onAdFailed(int code, String msg) {
                failures.add(code);
            }
        };
        BaseNativeExpressAd[] ads = {new KsFeedExpressAd(context, params), new NativeExpressAdImpl(context, params),
                new NativeExpressAdLoader(context, params)};
        for (BaseNativeExpressAd ad : ads) {
            ad.setAdWrapListener(mediation);
            ad.loadAd();
        }
        assertEquals(3, failures.size());
        // the second network's SDK is not started: the load stops before it with the adapter's own code
        assertEquals(402114, (int) failures.get(1));
        // a bid that lost its network answer fails the same way
        ads[1].loadWithBidding(null, 0L);
        assertEquals(402114, (int) failures.get(3));
    }
}
