/*
 * Wraps a rewarded-style loader for native express ads. The constructors check the size before
 * calling the inherited init. createNativeView builds the loader with adDelegate as its event
 * sink. bindView configures the bound loader and replays the request tags that loadAd queued while
 * nothing was bound. SDK events reach ListenerAdapter.dispatch, which tries the four static
 * dispatchers in a fixed order and stops at the first one that returns true. Each dispatcher keys
 * on the numeric event type and passes the event's data to a single listener callback.
 */
package ad.nativead.feed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ads.sdk.core.api.AdCloseListener;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.command.CommandRunner;
import app.ad.config.ConfigPlaceholder;
import ads.sdk.ui.AdFactory;
import ads.sdk.ui.RewardedAdLoader;
import ads.sdk.reward.RewardListener;
import ads.sdk.reward.RewardCallback;
import ads.sdk.core.internal.event.Event;
import ads.sdk.callback.EventSink;
import ads.sdk.core.internal.util.FeeInfo;
import app.ad.util.Logger;

/**
 * Native express ad. Load requests made before the loader is bound are queued
 * and replayed in {@link #bindView(Object)}.
 */
public class AdInfo extends AdCloseListener {

    /**
     * Handed to the loader as its view listener in bindView.
     */
    public volatile CommandRunner videoListener;
    /**
     * Applied as the loader's maximum attempts when bindView runs, so changes made after binding
     * do not reach the loader.
     */
    public volatile int adCountLimit;
    /**
     * Last request given to setVideoConfig; bindView pushes it again so a request set before
     * binding still reaches the loader.
     */
    public AdRequest videoConfig;
    public AdConfig adSize;
    /**
     * Selects the request call for each tag: setEventListener(tag, eventListener) when non-null,
     * otherwise setRewardAmount(tag). loadAd and the replay in bindView both follow this rule.
     */
    public ConfigPlaceholder eventListener;
    /**
     * Applied as the loader timeout in milliseconds during bindView.
     */
    public volatile int adStyle;
    /**
     * Tags queued by loadAd before binding. Iteration must hold the list's own lock, because a
     * synchronizedList only guards single calls, not a for-each loop.
     */
    public List<Integer> pendingRequests = Collections.synchronizedList(new ArrayList<>());
    public NativeAdListener adListener;
    /**
     * Created before checkAdSize runs, so it exists even when construction stops on a null size.
     */
    public final ListenerAdapter adDelegate;

    /**
     * A null adSize makes checkAdSize report error 2001 and return true, so init is skipped and
     * the instance stays uninitialised.
     */
    public AdInfo(Context context, AdConfig adSize, String adId, NativeAdListener listener) {
        this.adListener = listener;
        this.adDelegate = new ListenerAdapter(listener);
        if (checkAdSize(adSize)) {
            return;
        }
        init(context, adId);
    }

    /**
     * Same size check as the other constructor, but initialises through initWithType with the
     * extra posId.
     */
    public AdInfo(Context context, AdConfig adSize, String adId, NativeAdListener listener, String posId) {
        this.adListener = listener;
        this.adDelegate = new ListenerAdapter(listener);
        if (checkAdSize(adSize)) {
            return;
        }
        initWithType(context, adId, posId);
    }




    /**
     * Claims only type 104. It returns true even when the event has no transaction id, so the
     * chain stops with no callback. For example, 104 carrying "abc" calls onReward with
     * {transId=abc}.
     */
    public static boolean dispatchRewardEvent(RewardListener rewardListener, Event event) {
        if (rewardListener == null || event.getType() != 104) {
            return false;
        }
        String transId = event.getData(String.class);
        if (transId != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("transId", transId);
            rewardListener.onReward(data);
        }
        return true;
    }

    /**
     * Maps each known type to one callback and returns true for it even when the payload is null,
     * which stops the dispatch chain without calling the listener. Unknown types return false.
     */
    public static boolean dispatchNativeEvent(NativeAdListener nativeListener, Event event) {
        if (nativeListener == null) {
            return false;
        }
        switch (event.getType()) {
            case 100: {
                // Unchecked cast: the list elements are taken to be FeeInfoManager instances.
                List<FeeInfoManager> ads = event.getData(List.class);
                if (ads != null) {
                    nativeListener.onADLoaded(ads);
                }
                break;
            }
            case 101: {
                Integer errorCode = event.getData(Integer.class);
                if (errorCode != null) {
                    // The raw integer code is turned into an error object through FeeInfo.of
                    // before it reaches the listener.
                    nativeListener.onNoAD(FeeInfo.of(errorCode));
                }
                break;
            }
            case 109: {
                FeeInfoManager ad = event.getData(FeeInfoManager.class);
                if (ad != null) {
                    nativeListener.onRenderSuccess(ad);
                }
                break;
            }
            case 110: {
                FeeInfoManager ad = event.getData(FeeInfoManager.class);
                if (ad != null) {
                    nativeListener.onRenderFail(ad);
                }
                break;
            }
            case 103: {
                FeeInfoManager ad = event.getData(FeeInfoManager.class);
                if (ad != null) {
                    nativeListener.onADExposure(ad);
                }
                break;
            }
            case 106: {
                FeeInfoManager ad = event.getData(FeeInfoManager.class);
                if (ad != null) {
                    nativeListener.onADClosed(ad);
                    // Released only after onADClosed returns, so the listener still sees a live
                    // ad.
                    ad.release();
                }
                break;
            }
            case 105: {
                FeeInfoManager ad = event.getData(FeeInfoManager.class);
                if (ad != null) {
                    nativeListener.onADClicked(ad);
                }
                break;
            }
            case 303: {
                FeeInfoManager ad = event.getData(FeeInfoManager.class);
                if (ad != null) {
                    nativeListener.onADLeftApplication(ad);
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Returns false when no ad is in the event's first data slot, so later dispatchers in the
     * chain still get the event.
     */
    public static boolean dispatchVideoEvent(AdReporter videoListener, Event event) {
        if (videoListener == null) {
            return false;
        }
        FeeInfoManager ad = event.getData(FeeInfoManager.class);
        if (ad == null) {
            return false;
        }

        switch (event.getType()) {
            case 210: {
                // The duration sits in the second data slot (index 1), after the ad.
                Integer duration = event.getData(1, Integer.class);
                if (duration != null) {
                    videoListener.onVideoReady(ad, duration);
                }
                break;
            }
            case 201:
                videoListener.onVideoCached(ad);
                break;
            case 202:
                videoListener.onVideoStart(ad);
                break;
            case 204:
                videoListener.onVideoPause(ad);
                break;
            case 206:
                videoListener.onVideoComplete(ad);
                break;
            case 207: {
                // Error code read from slot 1, like the duration for type 210.
                Integer code = event.getData(1, Integer.class);
                if (code != null) {
                    videoListener.onVideoError(ad, FeeInfo.of(code));
                }
                break;
            }
            case 209:
                videoListener.onVideoInit(ad);
                break;
            case 211:
                videoListener.onVideoLoading(ad);
                break;
            case 301:
                videoListener.onVideoPageOpen(ad);
                break;
            case 302:
                videoListener.onVideoPageClose(ad);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Claims only type 304, and carries no payload.
     */
    public static boolean dispatchSpecialEvent(RewardCallback completionHandler, Event event) {
        if (completionHandler == null || event.getType() != 304) {
            return false;
        }
        completionHandler.onRewardGranted();
        return true;
    }

    @Override
    public void bindView(Object view) {
        // The parameter must be a RewardedAdLoader or the cast throws. It receives the attempt and
        // timeout limits, while the listener, config and requests go to adObject.
        RewardedAdLoader rewardedAdLoader = (RewardedAdLoader) view;
        rewardedAdLoader.setMaxAttempts(adCountLimit);
        rewardedAdLoader.setTimeoutMs(adStyle);
        ((RewardedAdLoader) adObject).setViewListener(videoListener);

        // Pushes a request stored before binding, because setVideoConfig could not apply it while
        // adObject was null.
        if (videoConfig != null) {
            setVideoConfig(videoConfig);
        }

        // For each queued tag, repeats the same request choice as loadAd, skipping the tag if
        // adObject is null.
        synchronized (pendingRequests) {
            for (Integer id : pendingRequests) {
                if (adObject != null) {
                    if (eventListener != null) {
                        ((RewardedAdLoader) adObject).setEventListener(id, eventListener);
                    } else {
                        ((RewardedAdLoader) adObject).setRewardAmount(id);
                    }
                }
            }
        }
    }

    @Override
    public Object createNativeView(Context context, AdFactory adFactory, String appId, String tag, String slotId) {
        // Passing adDelegate routes every loader event through ListenerAdapter.dispatch.
        return adFactory.createRewardedAd(context, adSize, appId, tag, slotId, adDelegate);
    }

    /**
     * Does nothing unless isReady(). Once bound, the request goes straight to the loader. Before
     * binding, the tag waits in pendingRequests for bindView.
     */
    public void loadAd(int tag, ConfigPlaceholder layout) {
        if (!isReady()) return;

        if (layout != null) {
            applyConfig(layout);
        }

        if (isBound()) {
            if (adObject != null) {
                RewardedAdLoader rewardedAdLoader = (RewardedAdLoader) adObject;
                if (eventListener != null) {
                    rewardedAdLoader.setEventListener(tag, eventListener);
                } else {
                    rewardedAdLoader.setRewardAmount(tag);
                }
            } else {
                // Bound but no loader: the request is only logged and not queued, so it is lost.
                logNotReady("loadAD");
            }
        } else {
            synchronized (pendingRequests) {
                pendingRequests.add(tag);
            }
        }
    }

    /**
     * Empty hook, called by loadAd only when a non-null layout is given.
     */
    public void applyConfig(ConfigPlaceholder layout) {
    }

    /**
     * Returns true on failure. A null size logs, reports 2001 and leaves adSize unchanged, while
     * any other size is stored and yields false.
     */
    public final boolean checkAdSize(AdConfig size) {
        if (size == null) {
            Logger.error("初始化错误：参数adSize不能为空");
            notifyError(2001);
            return true;
        }
        adSize = size;
        return false;
    }

    /**
     * Skipped silently when no listener was given. Otherwise the code is wrapped by FeeInfo.of.
     */
    @Override
    public void notifyNoAd(int code) {
        if (adListener != null) {
            adListener.onNoAD(FeeInfo.of(code));
        }
    }

    /**
     * A null layout means applyConfig is not called.
     */
    public void loadAdSimple(int type) {
        loadAd(type, null);
    }

    /**
     * Always stored, even null, but pushed to the loader only when both the loader and the config
     * are non-null.
     */
    public void setVideoConfig(AdRequest config) {
        videoConfig = config;
        if (adObject != null && config != null) {
            RewardedAdLoader rewardedAdLoader = (RewardedAdLoader) adObject;
            rewardedAdLoader.setRequest(config);
        }
    }

    /**
     * Each callback matches one event type handled in dispatchNativeEvent.
     */
    public interface NativeAdListener extends Listener {
        void onADLoaded(List<FeeInfoManager> adList);

        void onRenderSuccess(FeeInfoManager ad);
        void onRenderFail(FeeInfoManager ad);
        void onADExposure(FeeInfoManager ad);
        void onADClicked(FeeInfoManager ad);
        void onADLeftApplication(FeeInfoManager ad);
        void onADClosed(FeeInfoManager ad);

    }

    /**
     * Only listener is set by the constructor. The other three stay null until assigned, and a
     * null one makes its dispatcher return false.
     */
    public static class ListenerAdapter implements EventSink {
        public NativeAdListener listener;
        public RewardListener rewardListener;
        public AdReporter reporter;
        public RewardCallback rewardCallback;

        public ListenerAdapter(NativeAdListener listener) {
            this.listener = listener;
        }

        /**
         * Native events are tried first, then video, then 304, then reward. Events that none of
         * them claims are dropped.
         */
        @Override
        public void dispatch(Event event) {
            if (dispatchNativeEvent(listener, event)) return;
            if (dispatchVideoEvent(reporter, event)) return;
            if (dispatchSpecialEvent(rewardCallback, event)) return;
            dispatchRewardEvent(rewardListener, event);
        }
    }
}
