/*
 * Routes ad requests for one ad channel to controllers for each ad format. loadAD, openAD and
 * closeAD each turn the ad type text into an index, then call the banner, native, icon, splash,
 * interstitial or rewarded-video controller that handles that index. init must run first: it
 * creates those controllers, links the current activity's lifecycle to onResume, onPause and
 * onDestroy, and registers the callback that runs when the ad SDK finishes starting. Until the SDK
 * reports success, a splash request waits in splashParam and other load requests wait in
 * adParamMap. The success callback replays the splash first, then the queued loads, and empties
 * both.
 */
package app.ad.platform.manager;

import app.util.Logger;
import ad.manager.AdReporter;
import app.di.AppContextHelper;
import ad.manager.AdAdapter;
import ad.manager.AdHost2;
import ad.manager.AdParam;
import ad.nativead.splash.AdCloseListener;
import ad.nativead.splash.FloatIconAdManager;
import ad.nativead.splash.SplashAdLoader;
import ad.view.helper.AdSdkManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdManager extends AdAdapter {
    /**
     * Decoded once when the class loads; getName returns it, and every log line in this class
     * begins with it.
     */
    public static String TAG = TextDecoding.decode(new byte[]{}, 6);
    private final int RESUME = 0x1;
    /**
     * All seven controllers are created in init, so init must run before any method that uses
     * them.
     */
    private BannerAdController mVivoAgent;
    /**
     * There are two separate AdCloseListener instances. This one takes type indices 2 to 4 in
     * loadAD. The next one serves indices 5 and 6, the openSplash fallback path, and gets first
     * claim on touch events.
     */
    private AdCloseListener mVivoNativeAgent;
    private AdCloseListener mVivoNativeMAgent;
    private FloatIconAdManager mVivoIconAgent;
    private SplashAdLoader mVivoSplashAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private RewardVideoController mVivoVideoAgent;
    private static AdManager mInstance;
    private boolean isFirstSplash = true;
    /**
     * Holds the single splash request made before the SDK is ready. A later openSplash call before
     * success replaces it, and onInitSuccess sets it back to null once it has been used.
     */
    private AdParam splashParam;

    /**
     * Load requests made before the SDK is ready, keyed by position id. A second request for the
     * same position replaces the first, so only the latest is replayed. Because this is a HashMap,
     * replay order need not match request order.
     */
    private Map<String, AdParam> adParamMap = new HashMap<>();

    public AdManager() {

    }

    /**
     * Creates the shared instance lazily on the first call. The constructor is public, so this
     * method only hands out the instance it built itself.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }

        return mInstance;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /** Tells the ad's listeners where the ad stands (loaded, failed, shown ...). */
    @Override
    public void checkAD(AdParam adParam) {
        ad.manager.AdManager2.getManager().onAdStatusChanged(adParam);
    }

    /** The ads' settings have come: start the channel's SDK with them. */
    @Override
    public void loadAdSource(AdReporter reporter) {
        initSDK(reporter);
    }

    /**
     * Passes the same param to all seven controllers, whatever its ad type. The interstitial and
     * video controllers receive it through removeAd rather than clearTimeOutAd.
     */
    public void clearTimeOutAd(AdParam adParam) {
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);
        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.removeAd(adParam);
        mVivoVideoAgent.removeAd(adParam);
    }

    public void closeAD(AdParam adParam) {
        String adType = adParam.getAdType();
        Log.i(TextDecoding.decode(new byte[]{}, 98), TAG + TextDecoding.decode(new byte[]{}, 37) + adType + TextDecoding.decode(new byte[]{}, 78) + adParam.getSlotId());
        int typeIndex;
        // Maps the type text to an index in two steps: the hash picks a case, then equals confirms
        // the text, so a different string with the same hash falls to -1. A type with hash
        // 112202875 that passes the check reaches the rewarded-video controller, as the same hash
        // does in loadAD and openAD.
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 245))) {
                    typeIndex = 0;
                    break;
                }
                typeIndex = -1;
                break;
            case -985760068:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 32))) {
                    typeIndex = 1;
                    break;
                }
                typeIndex = -1;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    typeIndex = 4;
                    break;
                }
                typeIndex = -1;
                break;
            case 112202875:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 182))) {
                    typeIndex = 3;
                    break;
                }
                typeIndex = -1;
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 94))) {
                    typeIndex = 2;
                    break;
                }
                typeIndex = -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Indices 1 and 2 both release through the interstitial controller. An unknown type gives
        // -1, which matches no case, so nothing is closed.
        switch (typeIndex) {
            case 0:
                mVivoAgent.closeBanner(adParam);
                break;
            case 1:
            case 2:
                mVivoPlaqueAgent.releaseAd(adParam);
                break;
            case 3:
                mVivoVideoAgent.closeAd(adParam);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(adParam);
                break;
        }
    }


    /**
     * The second AdCloseListener sees the event first. If it reports consuming the event, the
     * banner controller never gets it. The banner's own result changes nothing here.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (mVivoNativeMAgent.dispatchTouchEvent(ev)) {
            return;
        }
        if (mVivoAgent.dispatchTouchEvent(ev)) {
            // 返回值不影响后续处理
        }
    }

    @Override
    public boolean init(Activity activity) {

        mVivoAgent = new BannerAdController();
        mVivoNativeAgent = new AdCloseListener();
        mVivoNativeMAgent = new AdCloseListener();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardVideoController();


        // Lifecycle events arrive for every activity in the application, so each callback checks
        // that the activity is the current one and forwards only that activity's resume, pause and
        // destroy. Each call to init registers one more of these callbacks.
        app.di.AppContextHelper.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if(app.di.AppContextHelper.getInstance().getCurrentActivity() == activity){
                    AdManager.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if(app.di.AppContextHelper.getInstance().getCurrentActivity() == activity) {
                    AdManager.this.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if(app.di.AppContextHelper.getInstance().getCurrentActivity() == activity){
                    AdManager.this.onDestroy();
                }
            }
        });

        AdSdkManager.getInstance().setInitCallback(new AdSdkManager.InitCallback2() {
            @Override
            public void onInitSuccess() {
                //初始化成功后加载开屏广告及缓存的广告请求
                if(splashParam != null) {
                    // The stored splash goes to SplashAdLoader, with a null host, when its type
                    // equals the decoded text; otherwise it goes to the second AdCloseListener.
                    // Clearing splashParam afterwards stops a repeated success callback from
                    // loading it twice.
                    if(TextUtils.equals(splashParam.getAdType(), StringDecoder.decode(new byte[]{}, 180))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
                    }else{
                        mVivoNativeMAgent.loadAD(splashParam);
                    }
                    splashParam = null;
                }

                // Queued requests are replayed through loadAD, which now routes them by type. Null
                // values are skipped, and the map is emptied after the loop.
                for (Iterator<Map.Entry<String, AdParam>> it = adParamMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, AdParam> item = it.next();
                    AdParam adParam = item.getValue();
                    if(adParam != null){
                        loadAD(adParam);
                    }
                }
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * 初始化SDK
     */
    public void initSDK(AdReporter adParam) {
        // Starts the SDK only if it has not yet reported success, using the reporter's primary
        // value as the app id. Completion arrives in the callback set in init.
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            String appId = adParam.getPrimaryValue();
            AdSdkManager.getInstance().init(AppContextHelper.getInstance().getApplication(), appId);
        }
    }

    /**
     * 加载广告
     */
    public void loadAD(AdParam adParam) {
        // A null param is ignored.
        if (adParam != null) {
            int typeIndex = 10;

            // Before the SDK reports success, the request is queued in adParamMap for
            // onInitSuccess to replay.
            if (!AdSdkManager.getInstance().isInitSuccess()) {
                // 未初始化成功,无法加载广告
                Log.i(StringDecoder.decode(new byte[]{}, 249), TAG + StringDecoder.decode(new byte[]{}, 64) + adParam.getAdType());

                adParamMap.put(adParam.getPositionId(), adParam);
                return;
            }

            String adType = adParam.getAdType();
            Log.i(StringDecoder.decode(new byte[]{}, 238), TAG + StringDecoder.decode(new byte[]{}, 235) + adType);

            // Uses the same hash-then-equals mapping as closeAD. The start value of 10 matters:
            // the 2027751386 case keeps it, and 10 matches no branch below, so that type loads
            // nothing. Any other unmatched type becomes -1 and also loads nothing.
            switch (adType.hashCode()) {
                case -2143881299:
                    if (adType.equals(TextDecoding.decode(new byte[]{}, 22))) {
                        typeIndex = 4;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case -1733298371:
                    if (adType.equals(TextDecoding.decode(new byte[]{}, 36))) {
                        typeIndex = 3;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case -1643404568:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 1))) {
                        typeIndex = 6;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case -1396342996:
                    if (adType.equals(TextDecoding.decode(new byte[]{}, 64))) {
                        typeIndex = 1;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case -985760068:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 27))) {
                        typeIndex = 7;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case -895866265:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 249))) {
                        typeIndex = 0;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case 108417:
                    if (adType.equals(TextDecoding.decode(new byte[]{}, 7))) {
                        typeIndex = 2;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case 3226745:
                    if (adType.equals(TextDecoding.decode(new byte[]{}, 148))) {
                        typeIndex = 11;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case 112202875:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 135))) {
                        typeIndex = 9;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case 115328330:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 202))) {
                        typeIndex = 5;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case 433879839:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 210))) {
                        typeIndex = 8;
                        break;
                    }
                    typeIndex = -1;
                    break;
                case 2027751386:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 184))) {
                        break;
                    }
                    typeIndex = -1;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }

            // Index 0 calls prepareLoad on the param itself rather than on a controller. Several
            // indices share a controller: 2 to 4 go to the first AdCloseListener, 5 and 6 to the
            // second, and 7 and 8 to the interstitial manager.
            switch (typeIndex) {
                case 0:
                    adParam.prepareLoad();
                    adParam.prepareLoad();
                    break;
                case 1:
                    mVivoAgent.loadBanner(adParam);
                    break;
                case 2:
                case 3:
                case 4:
                    mVivoNativeAgent.loadAD(adParam);
                    break;
                case 5:
                case 6:
                    mVivoNativeMAgent.loadAD(adParam);
                    break;
                case 7:
                case 8:
                    mVivoPlaqueAgent.loadAd(adParam);
                    break;
                case 9:
                    mVivoVideoAgent.loadAd(adParam);
                    break;
                case 11:
                    mVivoIconAgent.loadIconAD(adParam);
                    break;
            }
        }
    }

    /**
     * 交由激励视频控制器处理返回键
     */
    public boolean onBackPressed() {
        // Returns whether the rewarded-video controller has an ad loaded; the caller receives that
        // value as the handled flag.
        return this.mVivoVideoAgent.isLoaded();
    }

    /**
     * Only the first AdCloseListener and the icon manager are told about destruction.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pauses the video, splash and both native controllers. onResume resumes the same four in the
     * same order; the banner, icon and interstitial controllers get neither call.
     */
    public void onPause() {
        Logger.info(TextDecoding.decode(new byte[]{}, 173), TAG + StringDecoder.decode(new byte[]{}, 251));
        mVivoVideoAgent.onAdPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.info(StringDecoder.decode(new byte[]{}, 86), TAG + StringDecoder.decode(new byte[]{}, 38));
        mVivoVideoAgent.onAdResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 显示广告
     */
    public void openAD(AdParam adParam, AdHost2 adHost) {
        String adType = adParam.getAdType();
        int typeIndex = 5;
        Log.i(StringDecoder.decode(new byte[]{}, 198), TAG + StringDecoder.decode(new byte[]{}, 179) + adType + TextDecoding.decode(new byte[]{}, 117) + adParam.getSlotId());
        // Uses the same mapping again, but here the 112202875 case keeps the start value of 5, so
        // that type reaches showAd on the rewarded-video controller. Unknown types get -1 and show
        // nothing.
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 218))) {
                    typeIndex = 1;
                    break;
                }
                typeIndex = -1;
                break;
            case -1396342996:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 5))) {
                    typeIndex = 2;
                    break;
                }
                typeIndex = -1;
                break;
            case -985760068:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 18))) {
                    typeIndex = 3;
                    break;
                }
                typeIndex = -1;
                break;
            case -895866265:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 41))) {
                    typeIndex = 0;
                    break;
                }
                typeIndex = -1;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 51))) {
                    typeIndex = 6;
                    break;
                }
                typeIndex = -1;
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 232))) {
                    break;
                }
                typeIndex = -1;
                break;
            case 433879839:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 117))) {
                    typeIndex = 4;
                    break;
                }
                typeIndex = -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
                // Index 0 loads and shows the splash in one call and passes the host along. The
                // other cases hand the host to the matching controller's open or show method.
                mVivoSplashAgent.loadSplash(adParam.getPositionId(), adParam, adHost);
                break;
            case 1:
                mVivoNativeMAgent.openSplash(adParam, adHost);
                break;
            case 2:
                mVivoAgent.openBanner(adParam, adHost);
                break;
            case 3:
            case 4:
                mVivoPlaqueAgent.showAd(adParam, adHost);
                break;
            case 5:
                mVivoVideoAgent.showAd(adParam, adHost);
                break;
            case 6:
                mVivoIconAgent.openIconAd(adParam, adHost);
                break;
        }
    }

    /**
     * 开屏广告
     */
    public void openSplash(AdParam adParam, String topName) {
        // Before the SDK reports success, the param is stored for onInitSuccess with one extra
        // entry added, and the SDK is started with the param's own app id. A second call before
        // success replaces the stored splash.
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            splashParam = adParam;
            splashParam.put(StringDecoder.decode(new byte[]{}, 233), TextDecoding.decode(new byte[]{}, 200));
            AdSdkManager.getInstance().init(AppContextHelper.getInstance().getApplication(), adParam.getAppId());
        } else if (TextUtils.equals(adParam.getAdType(), StringDecoder.decode(new byte[]{}, 180))) {
            // Once the SDK is ready, the splash loads at once: through SplashAdLoader for the
            // matching type, with no host, and otherwise through the second AdCloseListener.
            mVivoSplashAgent.loadSplash(adParam.getPositionId(), adParam, null);
        } else {
            mVivoNativeMAgent.loadAD(adParam);
        }
    }

    /**
     * 开屏广告
     */
    public void openSplash(String name, String content, String slotId, String adType) {
        // Builds the param from six entries: the four arguments under their keys plus two fixed
        // pairs. content serves both as a stored value and as the app id if the SDK has to be
        // started.
        Map<String, String> adParamData = new HashMap<>();
        adParamData.put(StringDecoder.decode(new byte[]{}, 125), name);
        adParamData.put(StringDecoder.decode(new byte[]{}, 61), content);
        adParamData.put(TextDecoding.decode(new byte[]{}, 161), slotId);
        adParamData.put(StringDecoder.decode(new byte[]{}, 49), adType);
        adParamData.put(StringDecoder.decode(new byte[]{}, 1), TextDecoding.decode(new byte[]{}, 87));
        adParamData.put(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 45));
        AdParam adParam = new AdParam(adParamData);
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            splashParam = adParam;
            AdSdkManager.getInstance().init(AppContextHelper.getInstance().getApplication(), content);
        } else {
            // Unlike the other overload, this one passes name to the splash loader as its position
            // argument. The null check below recreates the second AdCloseListener if it is
            // missing.
            if (adType.equals(TextDecoding.decode(new byte[]{}, 165))) {
                mVivoSplashAgent.loadSplash(name, adParam, null);
            } else {
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new AdCloseListener();
                }
                mVivoNativeMAgent.loadAD(adParam);
            }
        }
    }

}
