/*
 * Factory contract that creates the banner, loader, native, interstitial, rewarded and splash
 * components, plus ActivityCallbacks and AdService wrappers around host Android components. The
 * six ad creators each take an ad unit id and a request string, and all of them except
 * createNative also take an EventSink for reporting events. Three further methods apply a JSON
 * configuration and turn argument maps or URLs into strings.
 */
package ads.sdk.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import ads.sdk.callback.EventSink;
import ad.nativead.feed.AdConfig;
import ads.sdk.core.internal.context.AdContext;

public interface AdFactory {
    BannerAdapter createBanner(AdContext context, Activity activity, 
        String adUnitId, String requestInfo, String placement, EventSink listener);
    AdLoader createAdLoader(Context context, String adUnitId, 
        String requestInfo, String placement, EventSink listener);
    NativeAd createNative(Context context, String adUnitId, 
        String requestInfo, String extra);
    InterstitialAd createInterstitial(Activity activity, String adUnitId, 
        String requestInfo, String placement, EventSink listener);
    /**
     * Unlike the other creators, this one also takes an AdConfig alongside the Context.
     */
    RewardedAdLoader createRewardedAd(Context context, AdConfig config, 
        String adUnitId, String requestInfo, String extra, EventSink listener);
    SplashAd createSplash(Context context, String adUnitId, 
        String requestInfo, String placement, EventSink listener);
    ActivityCallbacks createActivityCallbacks(String requestInfo, Activity activity);
    AdService createService(Service service);
    void applyConfig(JSONObject cfg);
    String encodeParams(Map<String, Object> args);
    String resolveUrl(String url);
}
