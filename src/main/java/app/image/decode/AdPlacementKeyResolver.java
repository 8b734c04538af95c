/*
 * Maps an ad type to a report key and sends the win reason to the app-wide reporter under that
 * key. The result is 50 for every type; only the reporting depends on the type.
 */
package app.image.decode;

import ads.sdk.comm.plugin.impl.model.AdType;
import ads.sdk.comm.plugin.impl.global.AppHolder;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

public class AdPlacementKeyResolver {

    public static int resolvePlacementKey(AdType adType, String winReason) {
        String reportKey;
        // Both native variants share one key, while banner and interstitial each get their own.
        // Any other type returns before reporting, so nothing is sent for it.
        switch (adType) {
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
                reportKey = TextDecoding.decode(new byte[]{}, 232);
                break;
            case UNIFIED_BANNER:
                reportKey = StringDecoder.decode(new byte[]{}, 111);
                break;
            case UNIFIED_INTERSTITIAL:
                reportKey = StringDecoder.decode(new byte[]{},127);
                break;
            default:
                return 50;
        }
        AppHolder.getInstance().getReporter().report(reportKey, winReason, 50);
        return 50;
    }

}
