/*
 * Holds one loaded reward ad (adItem) together with its requester, config and report params, and
 * shows it. openAd is the show path. It reports the show and prepares the ad and each sub-ad
 * through adRequester. It then rejects a missing, already-loading or expired ad, and sets loading.
 * Finally it hands off either to the reward page activity, after storing the ad in ObjectStore
 * under its objectId, or to the video module. Errors and events reach eventDispatcher on the UI
 * thread through dispatchEvent, and getters fall back to -1, 0 or empty values when no ad is held.
 */
package ad.reward.page;

import ads.sdk.core.internal.command.CommandRunner;
import ads.sdk.comm.plugin.api.FeeInfoManager;
import ads.sdk.core.internal.event.Event;
import ads.sdk.comm.plugin.event.AdEventListener;
import ads.sdk.comm.plugin.impl.boot.AdTypeRegistry;
import ads.sdk.comm.plugin.impl.bridge.AdController;
import ads.sdk.comm.plugin.impl.bridge.AdInterface;
import ads.sdk.comm.plugin.impl.bridge.BridgeCallback;
import ads.sdk.comm.plugin.impl.global.store.ObjectStore;
import ads.sdk.comm.plugin.impl.config.AdConfig;
import ads.sdk.comm.plugin.impl.data.BaseAdData;
import ads.sdk.comm.plugin.impl.data.RewardAdData;
import ads.sdk.comm.plugin.impl.data.track.AdRequester;
import ads.sdk.comm.plugin.impl.global.AppHolder;
import ads.sdk.comm.plugin.impl.global.store.ObjectStore;
import ads.sdk.comm.plugin.impl.global.store.RewardEntry;
import ads.sdk.comm.plugin.impl.model.AdType;
import ads.sdk.comm.plugin.impl.model.EventParams;
import ads.sdk.comm.plugin.impl.model.ReportParams;
import ads.sdk.comm.plugin.impl.stat.AdRequest;
import ads.sdk.comm.plugin.impl.stat.Analytics;
import app.ad.config.AdActivityNames;
import app.image.decode.AdStatusChecker;
import ads.sdk.comm.plugin.impl.util.EventReporter;
import app.util.MainThread;
import app.util.Logger;
import ads.sdk.comm.plugin.impl.video.RewardVideoModule;
import ads.sdk.comm.plugin.listener.FeeInfo;
import app.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import yaq.gdtadv;

public class RewardVideoAd implements FeeInfoManager, AdInterface {
    public static final String logTag;
    public AdController adData;
    public String placementId;
    public AdConfig config;
    public AdRequester<RewardAdData> adRequester;
    public RewardAdData adItem;
    /**
     * Volatile because it is read from isLoading and isValid and written by openAd once a show
     * starts; a second openAd then fails with 4015.
     */
    public volatile boolean loading;
    /**
     * Compared only against AdCloseListener.PAGE to choose between the page and the video path.
     */
    public AdCloseListener adType;
    /**
     * The only input isExpired uses to judge expiry.
     */
    public long startTime;
    public TaskExecutor loader;
    public AdRequest request;
    /**
     * ObjectIds for which code 5002 was already delivered; a null ad is recorded under the key "".
     */
    public Map<String, Boolean> exposedPlacements;
    public ReportParams reportParams;
    public AdEventListener eventDispatcher;
    public static final TypeReference<RewardAdData> adTypeReference;

    @Override
    public void onError(final int errorCode) {
        // With no ad there is no trace id, so the error is dropped.
        if (this.adItem != null) {
            EventReporter.report(this.adItem.getTraceId(), errorCode);
        }
    }

    @Override
    public int getAdPriority() {
        if (this.adItem == null) {
            return -1;
        }
        return this.adItem.getPriority();
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    // Handled by the protected runtime
    public final void notifyResult(final String msg, final int code) {
        gdtadv.getVresult(335, 0, this, msg, code);
    }

    @Override
    public void loadAd() {
        // Runs the loader first, then notifies with a null message and code 0.
        this.loader.execute();
        this.notifyResult(null, 0);
    }

    @Override
    public AdController getAdData() {
        return this.adData;
    }

    public String getToken() {
        return (this.adItem == null) ? null : this.adItem.getToken();
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        if (this.adItem != null) {
            return this.adItem.getExtraInfo();
        }
        // Returns a new empty map instead of null when no ad is held.
        return new HashMap<String, Object>();
    }

    public final void jumpToRewardPage(final RewardAdData rewardAd, final Context context, final boolean newTask) {
        Logger.d(RewardVideoAd.logTag, "jumpToRewardPage");
        Intent intent = new Intent();
        // Targets the activity named by AdActivityNames; the delegate extra selects the reward
        // page, and objectId lets that page look the ad up.
        intent.setClassName(context, AdActivityNames.getAdActivityName());
        intent.putExtra("gdt_activity_delegate_name", "rewardPage");
        intent.putExtra("appid", rewardAd.getAppId());
        intent.putExtra("clickStartTime", System.currentTimeMillis());
        intent.putExtra("objectId", rewardAd.getObjectId());
        // The ad is stored before the activity starts, so the page can read it from its entry.
        ObjectStore.get(rewardAd.getObjectId(), RewardEntry.class).setData(rewardAd);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // On failure the method returns with the entry holding the ad data but no owner.
            return;
        }
        // Owner is registered only after startActivity returned without an exception.
        ObjectStore.get(rewardAd.getObjectId(), RewardEntry.class).setOwner(this);
    }

    public final void jumpToRewardVideo(final RewardAdData rewardAd, final Context context, final boolean newTask) {
        Logger.d(RewardVideoAd.logTag, "jumpToRewardVideo");
        // Unlike the page path, the owner is set before the module loads.
        ObjectStore.get(rewardAd.getObjectId(), RewardEntry.class).setOwner(this);
        this.requestVideoModule(rewardAd);
    }

    public final void requestVideoModule(final RewardAdData rewardAd) {
        ObjectStore.get(rewardAd.getObjectId(), RewardVideoModule.class).getModule()
                .load(new BridgeCallback<Void>(this) {});
    }

    @Override
    public boolean isValid() {
        // Valid only when neither loading nor expired.
        return !this.isLoading() && !this.isExpired();
    }

    public int getAdStatus() {
        if (this.adItem == null) {
            return -1;
        }
        return this.adItem.getStatus();
    }

    public void setCustomData(final String customData) {
    }

    public void showAdDefault() {
        // Uses the application context, so newTask is true; Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
        this.openAd(AppHolder.getInstance().getContext(), true);
    }

    public void openAd(final Context context, final boolean newTask) {
        // Reported before any checks, so failed shows are counted too.
        RewardReporter.reportShow(this.request);
        int errorCode = 0;
        // The main ad and every sub-ad are prepared with the same event params, even if a check
        // below then fails.
        if (this.adItem != null && this.adRequester != null) {
            final EventParams eventParams = this.getEventParams();
            this.adRequester.prepare(this.adItem, eventParams, this.config, this.reportParams, null, this.request);
            for (int i = 0; i < this.adItem.getSubAdCount(); i++) {
                final RewardAdData subAd = (RewardAdData) this.adItem.getSubAd(i);
                this.adRequester.prepare(subAd, eventParams, this.config, this.reportParams, null, this.request);
            }
        }
        // The first match wins: a missing ad gives 4014, an ad already loading gives 4015, an
        // expired ad gives 5012.
        if (this.adItem == null) {
            errorCode = 4014;
        }
        else if (this.loading) {
            errorCode = 4015;
        }
        else if (this.isExpired()) {
            errorCode = 5012;
        }
        if (errorCode != 0) {
            this.dispatchError(errorCode);
            RewardReporter.reportError(this.request, errorCode);
            return;
        }
        // Set before the handoff, so a repeated call fails with 4015.
        this.loading = true;
        if (this.adRequester != null) {
            this.adRequester.onShow(this.getEventParams(), this.config, this.reportParams, this.request);
        }
        // Any value other than PAGE takes the video path, which returns without reportShow.
        if (this.adType != AdCloseListener.PAGE) {
            this.jumpToRewardVideo(this.adItem, context, newTask);
            return;
        }
        this.jumpToRewardPage(this.adItem, context, newTask);
        this.reportShow();
    }

    @Override
    public void showAd(final Activity activity) {
        // A null activity dispatches 4001 without reaching openAd, so no show is reported.
        if (activity == null) {
            Logger.e("\u4f20\u5165\u53c2\u6570\u9519\u8bef\uff1ashowAD\u4f20\u5165\u53c2\u6570activity\u4e3a\u7a7a");
            this.dispatchError(4001);
            return;
        }
        // An activity context needs no new task.
        this.openAd(activity, false);
    }

    @Override
    public void setMute(final boolean mute) {
    }

    public final void dispatchError(final int code) {
        // A null ad makes a 5002 record under the key "".
        this.dispatchEvent(null, code);
    }

    public final void dispatchEvent(final BaseAdData ad, final int code) {
        // The listener is checked when the runnable runs on the UI thread, not when it is posted.
        MainThread.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (RewardVideoAd.getEventDispatcher(RewardVideoAd.this) != null) {
                    // Code 5002 is delivered only once per ad object
                    if (code == 5002) {
                        String objectId;
                        if (ad != null) {
                            Boolean b = Boolean.TRUE;
                            Map map = RewardVideoAd.getExposedPlacements(RewardVideoAd.this);
                            objectId = ad.getObjectId();
                            // A 5002 already delivered for this objectId is dropped; a null ad
                            // skips this check.
                            if (b.equals(map.get(objectId))) {
                                return;
                            }
                        } else {
                            objectId = "";
                        }
                        RewardVideoAd.getExposedPlacements(RewardVideoAd.this).put(objectId, Boolean.TRUE);
                    }
                    // Every delivered code is wrapped in an event of type 107.
                    RewardVideoAd.getEventDispatcher(RewardVideoAd.this).onADEvent(new Event(107, code));
                }
            }
        });
    }

    @Override
    public void setAdListener(final CommandRunner commandRunner) {
    }

    @Override
    public void setEventListener(final FeeInfo feeInfo) {
    }

    public boolean isReady() {
        return this.adItem != null && this.adItem.isReady();
    }

    public String[] getPlacementIds() {
        String id = "";
        if (this.adItem != null) {
            id = this.adItem.getPlacementId();
        }
        return new String[] { id };
    }

    public String[] getAdIds() {
        String id = "";
        if (this.adItem != null) {
            id = this.adItem.getAdId();
        }
        return new String[] { id };
    }

    /**
     * 3 when a requester exists, otherwise 0; reportShow adds this to its value.
     */
    public final int getReportType() {
        if (this.adRequester != null) {
            return 3;
        }
        return 0;
    }

    public int getRequestCode() {
        if (this.adItem == null) {
            return -1;
        }
        return this.adItem.getRequestCode();
    }

    public final boolean isExpired() {
        // Uses startTime only, not the ad's expire seconds.
        return AdStatusChecker.logIfExpired(this.startTime);
    }

    public int getExpireMillis() {
        if (this.adItem == null) {
            return 0;
        }
        // The value is an int product, so 1800 seconds gives 1,800,000 ms.
        return this.adItem.getExpireSeconds() * 1000;
    }

    @Deprecated
    public long getStartTime() {
        return this.startTime;
    }

    // Handled by the protected runtime
    public EventParams getEventParams() {
        return (EventParams) gdtadv.getobjresult(336, 0, this);
    }

    public final void reportShow() {
        if (this.adItem == null) {
            return;
        }
        // If the page has not loaded, the method returns without reporting, after a settings
        // lookup keyed by the trace id.
        if (!this.adItem.isPageLoaded()) {
            System.currentTimeMillis();
            AppHolder.getInstance().getSettings().getInteger("skrvltstg", this.adItem.getTraceId(), 60000);
            return;
        }
        final boolean hasPlacementId = !TextUtils.isEmpty(this.placementId);
        int value;
        if (hasPlacementId) {
            value = 2;
        }
        else {
            value = 1;
        }
        // With a placement id and a requester present this gives 2*100+3 = 203; with neither it
        // gives 1*100+0 = 100.
        value = value * 100 + this.getReportType();
        Analytics.reportValues(1020053, this.request, 1, value, null);
        RewardReporter.reportLoad(this.request, true, hasPlacementId);
    }

    /**
     * A static accessor so the anonymous Runnable in dispatchEvent can reach the map.
     */
    public static Map getExposedPlacements(final RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.exposedPlacements;
    }

    public static AdEventListener getEventDispatcher(final RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.eventDispatcher;
    }

    static {
        // Registers the reward video ad type once, when the class loads.
        AdTypeRegistry.getInstance().register(AdType.REWARDVIDEOAD);
        logTag = RewardVideoAd.class.getSimpleName();
        adTypeReference = new TypeReference<RewardAdData>() {
        };
    }
}
