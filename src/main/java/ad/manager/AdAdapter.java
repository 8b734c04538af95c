/*
 * Routes ad requests by ad type to six agent fields that a subclass fills in: init, message,
 * banner, splash, interstitial and reward video. loadAD, openAD, closeAD and clearTimeOutAd each
 * read the type from AdParam and match it against a fixed set of decoded constants. If the type
 * matches, the matching agent is called when its field is set; if it does not, AdParam.onError is
 * reported. Loading depends on the init agent: while that agent exists and is not enabled, loadAD
 * posts a retry of itself every 2000 ms through MainThreadUtils. Otherwise a delay of
 * delayLoadAdTime seconds, when nonzero, postpones dispatch. The lifecycle hooks are empty
 * defaults for subclasses to override.
 */
package ad.manager;

import ad.base.AdAgent;
import ad.base.AdContextBase;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;

/**
 * 广告平台适配器
 */
public abstract class AdAdapter {
    /**
     * Set while the base constructor runs, so an override of getLogTag must not read subclass
     * fields, because they are not yet initialized at that point.
     */
    public String TAG = getLogTag();

    //广告初始化附加类
    public ad.base.AdContextBase baseInitAgent;
    /**
     * Receives most lifecycle-style calls from dispatchToAgent (type indexes 0, 4, 5, 6, 8 and 10)
     * and is the agent chosen for most types in clearTimeOutAd.
     */
    public ad.base.AbstractActivityListener baseMsgAgent;
    //横幅广告
    public ad.base.AbstractEventListener baseBannerAgent;
    //开屏广告
    public ad.base.AbstractAdController baseSplashAgent;
    //插屏广告
    public ad.base.AbstractAppLifecycleListener baseIntersitialAgent;
    //激励视频
    public ad.base.AbstractAdListener baseRewardVideoAgent;

    //构造函数
    public AdAdapter() {

    }

    //初始化
    public boolean init(Activity activity) {
        // The default ignores the activity and reports success, so an adapter with nothing to set
        // up needs no override.
        return true;
    }

    //放在 android Application attachContext里面调用
    public void applicationAttachBaseContext(Application application, Context context) {

    }

    //放在 android Application OnCreate里面调用
    public void applicationOnCreate(Application application) {

    }

    //根据需要加载广告素材
    public void loadAdSource(AdReporter reporter) {
        // Binds the reporter only while an init agent exists and is still disabled; once it is
        // enabled, or if there is none, this method does nothing.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            // The callback is an empty anonymous Callback2, so no callback method is overridden
            // here.
            baseInitAgent.bindController(reporter, new AdContextBase.Callback2() {});
        }
    }

    /**
     * 获取日志标签
     */
    public String getLogTag() {
        // Uses AdAdapter.class rather than the runtime class, so every subclass logs under the
        // same tag unless it overrides this method.
        return AdAdapter.class.getSimpleName();
    }

    public abstract String getName();


    public abstract void checkAD(AdParam adInfo);

    // 延迟加载广告的秒数
    private int delayLoadAdTime = 0;

    /**
     * Value is in seconds, and 0 means loadAD dispatches without waiting; loadAD reads it again on
     * each call.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Maps a load request to a call on one agent. The message agent gets several distinct calls,
     * while banner, splash, interstitial and reward each get one call for their type.
     */
    private void dispatchToAgent(String adType, final AdParam adInfo) {
        byte typeIndex = -1;
        // Narrows by hashCode first, then confirms with equals, because different strings can
        // share a hash. A type that matches no case leaves typeIndex at -1 and falls to the error
        // branch.
        switch(adType.hashCode()) {
            case -1643404568:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 202))) {
                    typeIndex = 0;
                }
                break;
            case -1396342996:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 221))) {
                    typeIndex = 1;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 214))) {
                    typeIndex = 2;
                }
                break;
            case -895866265:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 240))) {
                    typeIndex = 3;
                }
                break;
            case 108417:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 227))) {
                    typeIndex = 4;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 249))) {
                    typeIndex = 7;
                }
                break;
            case 115328330:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 252))) {
                    typeIndex = 8;
                }
                break;
            case 433879839:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 216))) {
                    typeIndex = 9;
                }
                break;
            case 797318756:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 230))) {
                    typeIndex = 10;
                }
                break;
            case 3091780:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 59))) {
                    typeIndex = 5;
                }
                break;
            case 3226745:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 127))) {
                    typeIndex = 6;
                }
        }

        // Type indexes 6 and 10 both end in baseMsgAgent.onActivityPause. A null agent field makes
        // the request a silent no-op, not an error.
        switch(typeIndex) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onActivityCreate(adInfo);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onStop(adInfo);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onApplicationCreated(adInfo);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.attachAd(adInfo);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onApplicationCreate(adInfo);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onActivityStart(adInfo);
                }
                break;
            case 6:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onActivityPause(adInfo);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onAdClicked(adInfo);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onActivityResume(adInfo);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onActivityCreated(adInfo);
                }
                break;
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onActivityPause(adInfo);
                }
                break;
            default:
                // Unknown types are reported to the caller through onError, not dropped. This
                // includes a type whose hash matches but whose text does not.
                adInfo.onError("", TextDecoding.decode(new byte[]{}, 43));
        }

    }

    public void loadAD(final AdParam adInfo) {
        // Logs the requested type before any gating, so the line appears again on each two-second
        // retry.
        Logger.info(TAG, StringDecoder.decode(new byte[]{}, 22) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        // && binds tighter than ||, so this reads (init agent present and disabled) or (delay
        // nonzero). With the init agent enabled and a delay of 0, the else branch dispatches at
        // once.
        if (baseInitAgent != null && !baseInitAgent.enabled || this.delayLoadAdTime != 0) {
            Logger.info(TAG, adInfo.getName() + StringDecoder.decode(new byte[]{}, 119) + adInfo.getAdType());
            if (baseInitAgent != null && !baseInitAgent.enabled) {
                // Re-posts the whole loadAD after 2000 ms, not just the dispatch. The request
                // keeps cycling until the init agent becomes enabled; there is no retry limit.
                MainThreadUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        // Re-entering loadAD re-checks both conditions, so once the init agent is
                        // enabled, a nonzero delay still applies before dispatch.
                        AdAdapter.this.loadAD(adInfo);
                    }
                }, 2000L);
            } else {
                // Converts seconds to milliseconds. For example, delayLoadAdTime = 3 posts the
                // dispatch 3 * 1000 = 3000 ms later.
                MainThreadUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the adType read before posting, so the dispatch follows the type as
                        // it was when loadAD ran.
                        AdAdapter.this.dispatchToAgent(adType, adInfo);
                    }
                }, (long)(this.delayLoadAdTime * 1000));
            }
        } else {
            // Runs the dispatch immediately, on the calling thread.
            this.dispatchToAgent(adType, adInfo);
        }

    }

    /**
     * Empty default; load-and-show stays a no-op unless a subclass overrides it.
     */
    public void loadAndShowAD(AdParam adInfo) {

    }
    //广告具体展现方法
    public void openAD(AdParam adInfo, AdHost2 callback) {
        // Logs before matching, so unknown types are still logged ahead of the onError report.
        Logger.info(TAG, TextDecoding.decode(new byte[]{}, 127) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        byte typeIndex = -1;
        // Recognizes six types for showing, fewer than dispatchToAgent handles; anything else
        // reaches the error branch.
        switch(adType.hashCode()) {
            case -1643404568:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 141))) {
                    typeIndex = 0;
                }
                break;
            case -1396342996:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 0))) {
                    typeIndex = 1;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 135))) {
                    typeIndex = 2;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 63))) {
                    typeIndex = 3;
                }
                break;
            case 112202875:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 60))) {
                    typeIndex = 4;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    typeIndex = 5;
                }
        }

        switch(typeIndex) {
            case 0:
                // Type index 0 is recognized but shows nothing and reports no error.
                break;
            case 1:
                if (baseBannerAgent != null) {
                    // Only banner and splash get the AdHost2 callback; interstitial and reward
                    // video show with the AdParam alone.
                    baseBannerAgent.showAd(adInfo, callback);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showAd(adInfo);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.showAd(adInfo, callback);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.showAd(adInfo);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    // Index 5 shows the interstitial agent's secondary ad rather than its main
                    // one.
                    baseIntersitialAgent.showSecondaryAd(adInfo);
                }
                break;
            default:
                adInfo.onError("", TextDecoding.decode(new byte[]{}, 97));
        }

    }

    //应用获取原生广告调用
    public ads.nativead.view.NativeAdData getNativeAd(AdParam adInfo) {
        // The default has no native ad and returns null, so callers must handle null unless the
        // subclass overrides this.
        return null;
    }

    //广告具体关闭方法
    public void closeAD(AdParam adInfo) {
        Logger.info(TAG, TextDecoding.decode(new byte[]{}, 212) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        byte typeIndex = -1;
        // Recognizes five closable types, each paired with an agent that openAD can show.
        switch(adType.hashCode()) {
            case -1396342996:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 126))) {
                    typeIndex = 0;
                }
                break;
            case -985760068:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 28))) {
                    typeIndex = 1;
                }
                break;
            case -895866265:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 131))) {
                    typeIndex = 2;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 39))) {
                    typeIndex = 3;
                }
                break;
            case 433879839:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 124))) {
                    typeIndex = 4;
                }
        }

        switch(typeIndex) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeAd(adInfo);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeAd(adInfo);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    // The splash agent closes without receiving the AdParam, unlike the other
                    // agents here.
                    baseSplashAgent.closeAd();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeAd(adInfo);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeSecondaryAd(adInfo);
                }
                break;
            default:
                // An unknown type is reported, not ignored, so a close request is never silently
                // dropped for that reason.
                adInfo.onError("", TextDecoding.decode(new byte[]{}, 66));
        }

    }


    public void clearTimeOutAd(AdParam adInfo) {
        Logger.info(this.TAG, StringDecoder.decode(new byte[]{}, 195) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        byte typeIndex = -1;
        // Recognizes thirteen types, more than any other method here, because it also covers types
        // that go only to the message agent.
        switch(adType.hashCode()) {
            case -2143881299:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 246))) {
                    typeIndex = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 65))) {
                    typeIndex = 1;
                }
                break;
            case -1396342996:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 186))) {
                    typeIndex = 2;
                }
                break;
            case -985760068:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 245))) {
                    typeIndex = 3;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 26))) {
                    typeIndex = 4;
                }
                break;
            case 108417:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 21))) {
                    typeIndex = 5;
                }
                break;
            case 3091780:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 72))) {
                    typeIndex = 6;
                }
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 118))) {
                    typeIndex = 7;
                }
                break;
            case 112202875:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 181))) {
                    typeIndex = 8;
                }
                break;
            case 115328330:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 221))) {
                    typeIndex = 9;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 136))) {
                    typeIndex = 10;
                }
                break;
            case 797318756:
                if (adType.equals(TextDecoding.decode(new byte[]{}, 202))) {
                    typeIndex = 11;
                }
                break;
            case 2027751386:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 137))) {
                    typeIndex = 12;
                }
        }

        // Declared as AdAgent because each selected field is assignable to it, so one
        // clearTimeOutAd call at the end serves every type.
        AdAgent agent;
        switch(typeIndex) {
            case 0:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    // A missing agent returns without reporting anything; only an unrecognized
                    // type triggers onError.
                    return;
                }
                break;
            case 1:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 2:
                agent = this.baseBannerAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 3:
            // Indexes 3 and 10 share the interstitial agent, mirroring how openAD and closeAD send
            // both the main and the secondary interstitial types to it.
            case 10:
                agent = this.baseIntersitialAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 4:
                agent = this.baseSplashAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 5:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 6:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 7:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 8:
                agent = this.baseRewardVideoAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 9:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 11:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 12:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            default:
                // Returns right after reporting, so the clearTimeOutAd call below is reached only
                // with a non-null agent.
                adInfo.onError("", StringDecoder.decode(new byte[]{}, 20));
                return;
        }

        // Clears by the AdParam's ad id, not by its type, so the agent decides which pending
        // request to drop.
        agent.clearTimeOutAd(adInfo.getAdId());
    }


    public void openSplash(String event, String pkgName, String target, String extra) {
        if (baseSplashAgent != null) {
            // Refreshes the splash agent's context from the init agent on every call, so
            // reportEvent sees the current init agent even if that field was replaced after setup.
            baseSplashAgent.adContext = this.baseInitAgent;
            baseSplashAgent.reportEvent(event, pkgName, target, extra);
        } else {
            // Without a splash agent the event is not reported; a debug log with a stack trace is
            // written instead.
            Logger.debugWithStack(this.TAG, TextDecoding.decode(new byte[]{}, 80));
        }

    }

    //应用销毁调用
    public void onDestroy() {

    }

    //应用暂停调用
    public void onPause() {

    }

    //应用恢复调用
    public void onResume() {

    }



    /**
     * 是否拦截物理返回键
     *
     * @return true, 不允许点击物理键的返回键 false, 允许点击物理键的返回
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Empty default; touch events are ignored unless a subclass overrides this to pass them to its
     * agents.
     */
    public void dispatchTouchEvent(MotionEvent event) {

    }
}
