/*
 * Sends ad analytics events through ServiceLocator.serviceCache, and does nothing when that cache
 * is null. One method reports whether a home-page ad slot has an ad, as the string 1 or 0. The
 * other adds the ad position to the caller's map and sends that map.
 */
package app.util;

import android.content.Context;

import com.nativelib.NativeBridge;

import app.di.ServiceLocator;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.util.HashMap;

public class AdReporter {

    /**
     * 上报是否还有广告
     *
     * @param context
     * @param HomePageAd
     */
    public static void reportIsHasAdEvent(Context context, String HomePageAd) {
        // The native check runs before the null test, so it runs even when no event is sent.
        boolean hasHomePageAd = NativeBridge.hasAd(HomePageAd);
        int isHasHomePageAd = hasHomePageAd ? 1 : 0;

        if ((null == ServiceLocator.serviceCache)
        ) {
            return;
        }
        HashMap<String, String> params = new HashMap
                <String, String>();
        params.put(TextDecoding.decode(new byte[]{}, 97), HomePageAd);
        params.put(TextDecoding.decode(new byte[]{}, 207), isHasHomePageAd + "");
        ServiceLocator.serviceCache.event2(context, TextDecoding.decode(new byte[]{}, 111), params);
    }

    /**
     * 上报 X2 数据
     *
     * @param context
     * @param adPos
     * @param client
     */
    public static void reportX2Data(Context context, String adPos, HashMap<String, String> client) {
        if (null == ServiceLocator.serviceCache) {
            return;
        }
        // This writes into the caller's own map, so the caller sees the added entry afterwards.
        client.put(StringDecoder.decode(new byte[]{}, 32), adPos);
        ServiceLocator.serviceCache.event2(context, TextDecoding.decode(new byte[]{}, 192), client);
    }
}
