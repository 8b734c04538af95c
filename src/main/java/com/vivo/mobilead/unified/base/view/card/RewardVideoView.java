/*
 * Hosts a reward video ad: bind loads an interactive full view from a cached resource when the
 * ad's interact config has a URL, then lays a RewardCardView on top for the countdown, mute, close
 * button and retain dialog. Once the full view reports load success, timerTask ticks once a second
 * on the main-thread handler, grants the reward when playedSeconds reaches videoDuration and shows
 * the close button at rewardSeconds. Exposure is reported once, from the pre-draw listener, the
 * first time the view is shown. The paused flag blocks onResume while the retain dialog is open.
 * Clicks from the full view, the card and the retain dialog all go through AdActionHandler and
 * register interactListener with ClickHandler.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RewardCardCallback;
import com.vivo.mobilead.unified.base.view.dialog.CardViewBase;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.broadcast.BroadcastPayload;
import com.vivo.mobilead.util.broadcast.ClickHandler;
import com.vivo.mobilead.util.broadcast.ClickListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoView extends BaseRewardView {

    /**
     * Created in bind and null until then; reportExposure and most callbacks dereference it, so
     * bind with a non-null model must run before the view is first shown.
     */
    private RewardCardView cardView;

    /**
     * Main-looper handler that drives timerTask; releaseHandler sets it to null once the reward is
     * granted by the timer, after which every null check skips ticking.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Taken from config.getMaxLength(); the close button appears once playedSeconds reaches it,
     * and 0 finishes the countdown right inside bind.
     */
    private int rewardSeconds;
    /**
     * Set in one place or the other, by the timer or by a retain-dialog click, each guarded by its
     * current value, so onRewardVerify fires at most once per view.
     */
    private boolean rewardGranted;
    /**
     * Never reset, so progress survives pause and resume because only the pending ticks are
     * removed.
     */
    private int playedSeconds;
    private int videoDuration;
    private boolean paused;   //  是否暂停
    private MediaListener mediaListener;
    /**
     * Set when the full view fails to load, so a close click exits at once without the retain
     * dialog.
     */
    private boolean closed;
    private String requestId;  //  请求id
    private UnifiedVivoRewardVideoAdListener rewardListener;
    /**
     * Exposure timestamp used as the key of the delayed AdTaskScheduler task; stays 0 if no task
     * was scheduled.
     */
    private long startTime = 0;
    /**
     * The user's mute choice; onPause forces mute without touching it so onResume can restore it.
     */
    private boolean muted;
    private int adPosition;
    private BackUrlInfo backUrlInfo;
    private int sourceType;
    /**
     * Stays null when the context is not an Activity or loading fails; ZkViewSDK calls are then
     * passed null.
     */
    private View fullView;
    private AdModel adModel;
    /**
     * One-shot flag so exposure is reported only on the first visible frame.
     */
    private boolean shown;


    public RewardVideoView(Context context) {
        this(context, null);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; initView is empty, so all content is built later in bind.
     */
    public RewardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow and destroy so the listener never
        // outlives the window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Returns true so drawing always proceeds; isShown is checked on each frame until it first
     * holds, then onAdShow and reportExposure run once.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!shown && isShown()) {
                shown = true;
                if (null != rewardListener) {
                    rewardListener.onAdShow();
                }
                reportExposure();
            }
            return true;
        }
    };

    /**
     * Sends the detailed exposure event first; when clickArea is non-zero the full exposure and
     * area reports are deferred to a task keyed by startTime, otherwise they are sent right away.
     */
    private void reportExposure() {
        AdConfig config = adModel.getAdParams();
        AdReportUtils.reportAdEventDetailed(adModel, cardView.getIconStatus(), requestId, adModel.getTargetUrl(), String.valueOf(BaseParser.AdChannel.REWARD_VIDEO),
            adPosition, -999, TextDecoding.decode(new byte[]{}, 141), -1, getVisibility());

        if (null != config && config.getClickArea() != 0) {
            // The same timestamp goes to the view tag, the model, the card and the scheduler key,
            // so reportClick, onClose and destroy can address this task.
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);

            adModel.setTimeStamp(startTime);
            cardView.setDSPLongKey(startTime);
            AdTaskScheduler.getInstance().scheduleTask(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtils.reportAdEventFull(adModel, cardView.getIconStatus(), requestId,
                            adModel.getTargetUrl(), String.valueOf(BaseParser.AdChannel.REWARD_VIDEO), adPosition, -999,
                            null, -1, TextDecoding.decode(new byte[]{}, 55), -1, getVisibility());

                    // Bounds are read when the task runs, so they reflect the layout at that
                    // moment, not at exposure time.
                    int[] areaInfo = IdUtils.getGlobalBounds(RewardVideoView.this);
                    AdReporter2.reportWithArea(adModel, AdClickType.SHOW, areaInfo[0], areaInfo[1], areaInfo[2], areaInfo[3], requestId, null);
                }
            }, config.getClickArea(), adModel);
        } else {
            AdReportUtils.reportAdEventFull(adModel, cardView.getIconStatus(), requestId,
                adModel.getTargetUrl(), String.valueOf(BaseParser.AdChannel.REWARD_VIDEO), adPosition, -999,
                null, -1, StringDecoder.decode(new byte[]{}, 194), -1, getVisibility());

            int[] areaInfo = IdUtils.getGlobalBounds(this);
            AdReporter2.reportWithArea(adModel, AdClickType.SHOW, areaInfo[0], areaInfo[1], areaInfo[2], areaInfo[3], requestId, null);
        }
        NativeBridge.init();
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
        ZkViewSDK.getInstance().setVideoMute(fullView, mute);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Stores the caller's values before the null check, so a null model leaves the fields set but
     * creates no card.
     */
    @Override
    public void bind(AdModel adModel, BackUrlInfo backUrlInfo, String requestId, int adPosition, int sourceType, boolean mute) {
        this.adModel = adModel;
        this.requestId = requestId;
        this.adPosition = adPosition;
        this.backUrlInfo = backUrlInfo;
        this.sourceType = sourceType;
        this.muted = mute;
        if (adModel == null) {
            return;
        }
        if (adModel.getInteractConfig() != null && !TextUtils.isEmpty(adModel.getInteractConfig().getUrl())) {
            long currentTime = System.currentTimeMillis();
            // The full view can only be loaded with an Activity context; otherwise fullView stays
            // null and the error branch below runs.
            if (context instanceof Activity) {
                fullView = ZkViewSDK.getInstance().loadFullView((Activity) context, context.getApplicationContext(), ResourceCache.getInstance().getCachePath(adModel.getInteractConfig().getUrl()),
                        true, null, 0, null, actionCallback);
            }
            if (fullView != null) {
                addView(fullView);
            } else {
                // mediaListener must be set before bind to receive this load error.
                if (null!=mediaListener){
                    mediaListener.onVideoError(new VivoAdError(402129, TextDecoding.decode(new byte[]{}, 49)));
                }
            }
        }

        if (adModel.getAdParams() != null) {
            AdConfig config = adModel.getAdParams();
            rewardSeconds = config.getMaxLength();
            videoDuration = config.getAnimationDuration();
            // Bit 2 of the close-area value decides whether taps on the view itself count as ad
            // clicks through clickCallback.
            if (1 == AdJumpUtils.extractBit(config.getCloseArea(), 2)) {
                setEnableClick(adModel, true, clickCallback);
            } else {
                setEnableClick(adModel, false, clickCallback);
            }
            // Overrides only the local mute with the config value; it drives the card's mute UI
            // and the first video mute below, while the muted field used by onResume and
            // onMuteClick keeps the caller's argument.
            mute = config.isNeverExpire();
        }

        // Added after fullView, so in default child drawing order it sits above the interactive
        // view.
        cardView = new RewardCardView(context);
        cardView.init(context);
        cardView.initLayout(context, 0);
        cardView.setMuteUi(mute);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(cardView, cardParams);
        cardView.bindAd(adModel, cardCallback);
        cardView.setRequestId(requestId);
        cardView.setButtonText(StringDecoder.decode(new byte[]{}, 242));
        if (AdTypeChecker.isAppAd(adModel)) {
            cardView.showAppInfo(requestId);
        }
        // With no minimum watch length the countdown is shown as finished immediately.
        if (rewardSeconds == 0) {
            cardView.finishCountdown();
        }

        if (fullView != null) {
            ZkViewSDK.getInstance().setVideoMute(fullView, mute);
        }
        // Both listeners are attached to cardView, so they must follow its creation.
        setInteractiveListener();
        setRetainShowListener();
    }

    /**
     * Only load success, load failure and ad clicks are acted on; the other callbacks are left
     * empty.
     */
    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {

        @Override
        public void preLoadInfo(Map map, Map extra) {

        }

        @Override
        public void onLoadSuccess(Map map, String source, int code, Map extra) {
            // Shows the countdown at 0 of videoDuration; ticking starts only here or in onResume,
            // not in bind.
            cardView.updateCountdown(videoDuration,0);
            if (handler != null) {
                // Clearing first keeps a single tick chain, since timerTask reposts itself each
                // second.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(timerTask, 1000);
            }
            AdReportUtils.reportAdAction(adModel, TextDecoding.decode(new byte[]{}, 104), adModel.getClickUrl(), StringDecoder.decode(new byte[]{}, 92), 1, 0);
        }

        @Override
        public void doAction(Map map, String source, ZkViewSDK.Event event, String action, int code, Map extra) {

        }

        @Override
        public void doAdClick(Map map, String source, ZkViewSDK.Event event, int area, String action, int code, Map extra) {
            try {
                ClickHandler.register(adModel, interactListener);
                ClickInfo clickInfo = new ClickInfo().setRequestId(requestId).setTargetUrl(adModel.getTargetUrl())
                        .setBackUrlInfo(backUrlInfo).setAdPosition(adPosition).setSourceType(sourceType).setTriggerClick(false);
                adModel.updateLoadFlag();
                int jumpCode = AdActionHandler.handleAdClick(getContext(), adModel, clickInfo);

                clickInfo.setJumpCode(jumpCode).setClickType(6).setActionType(1)
                        .setRawDownX(-999).setRawDownY(-999).setRawUpX(-999).setRawUpY(-999)
                        .setClickSource(ClickConstants.ClickSource.INTERACTIVE);

                reportClick(clickInfo);
                if (null != rewardListener) {
                    rewardListener.onAdClick();
                }
            } catch (Exception e){

            }
        }

        @Override
        public void doOtherAction(Map map, String source, ZkViewSDK.Event event, int code, Map extra) {

        }

        @Override
        public void onVideoStart(Map map, String source, int position, int duration, Map extra) {
        }

        @Override
        public void onVideoPlayEnd(Map map, String source, int position, int duration, int code, Map extra) {

        }

        @Override
        public void onLoadFailed(Map map, String source, Map extra) {
            // The timer never starts after a failed load, so the close button is shown now and
            // closed lets it exit without the retain dialog.
            closed = true;
            cardView.showCloseButton();
            if (mediaListener!=null){
                mediaListener.onVideoError(new VivoAdError(402135, TextDecoding.decode(new byte[]{}, 208)));
            }
            AdReportUtils.reportAdAction(adModel, TextDecoding.decode(new byte[]{}, 174), adModel.getClickUrl(), TextDecoding.decode(new byte[]{}, 51), 0, 402135);

        }

        @Override
        public void onVideoProgress(Map map, String source, int position, int duration, int code, Map extra) {

        }

        @Override
        public void onVideoPause(Map map, String source, int position, int duration, int code, Map extra) {

        }

        @Override
        public void onSceneExpose(Map map, String source, String scene, int code, Map extra) {

        }
    };

    @Override
    public void destroy() {
        AdTaskScheduler.getInstance().cancelTask(startTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(fullView);
        ClickHandler.unregister(adModel);
    }

    @Override
    public void updateButtonText() {
        if (getContext() != null) {
            String strDetail;
            if (null != cardView) {
                if (cardView.isAppInstalled()) {
                    strDetail = TextDecoding.decode(new byte[]{}, 120);
                } else {
                    strDetail = TextDecoding.decode(new byte[]{}, 208);
                }
                cardView.setButtonText(strDetail);
            }
        }
    }


    @Override
    public void onPause(){
        ZkViewSDK.getInstance().pause(fullView);
        ZkViewSDK.getInstance().setVideoMute(fullView, true);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume(){
        if (paused) {
            return;
        }
        ZkViewSDK.getInstance().resume(fullView);
        ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(timerTask, 1000);
        }
    }

    /**
     * Notifies the listener, finishes the host Activity, then reports the close; the retain dialog
     * passes its ACTION_CLOSE_CLICK state, while cardCallback passes a literal 0.
     */
    private void onClose(int type) {
        if (null != rewardListener) {
            rewardListener.onAdClose();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (type == CardViewBase.ACTION_CLOSE_CLICK) {
            AdReportUtils.reportClose(adModel, requestId, adModel.getTargetUrl(), 1, 0, 7);
        } else {
            AdReportUtils.reportClose(adModel, requestId, adModel.getTargetUrl(), 5, 0, 6);
        }

        // Stops a deferred exposure task that has not run yet.
        AdTaskScheduler.getInstance().cancelTask(startTime);
    }

    /**
     * Completes the deferred exposure task before reporting, then fills request id, target URL and
     * position so every click path reports the same context.
     */
    private void reportClick(ClickInfo clickInfo) {
        AdTaskScheduler.getInstance().completeTask(startTime);
        clickInfo.setRequestId(requestId).setTargetUrl(adModel.getTargetUrl()).setAdPosition(adPosition);
        AdReportUtils.reportAdClick(adModel, cardView.getIconStatus(), clickInfo, String.valueOf(BaseParser.AdChannel.REWARD_VIDEO));
        AdReporter2.reportWithTemplate(adModel, AdClickType.CLICK, clickInfo.downX, clickInfo.downY, clickInfo.upX, clickInfo.upY,
                -999, -999, -999, -999, null, requestId, clickInfo.clickArea, null);
    }

    private RewardCardCallback cardCallback = new RewardCardCallback() {
        @Override
        public void onRender() {
        }

        @Override
        public void onAdClick(ClickInfo clickInfo) {

        }

        @Override
        public void onButtonClick(ClickInfo clickInfo) {

        }

        // Exits directly after a load failure or once the reward is granted; otherwise the retain
        // dialog is shown, whose onRetainShow pauses playback.
        @Override
        public void onCloseClick() {
            if (closed) {
                onClose(0);
            } else {
                if (rewardGranted) {
                    onClose(0);
                } else {
                    cardView.showRetainDialog();
                }
            }
        }

        @Override
        public void onSkip() {
            onClose(0);
        }

        @Override
        public void onMuteClick() {
            // Updates muted so a later onResume reapplies the user's latest choice.
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        }

        @Override
        public void onRetainShow() {
            // paused must be set first so any onResume arriving while the dialog is open returns
            // early.
            paused = true;  // 广告暂停，计时暂停
            onPause();
        }

        @Override
        public void onVideoResume() {
            // Goes through onResume, so it has no effect while paused is set.
            onResume();
        }

        @Override
        public void onRetainDismiss() {
            // Clearing paused before onResume is required, or onResume would return without
            // resuming.
            paused = false;
            onResume();
        }
    };


    /**
     * Used only when bind enables clicking on the view; reports clickType 5 with actionType 2 and
     * marks the click as triggered.
     */
    private final ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            ClickHandler.register(adModel, interactListener);
            clickInfo.setFromSlide(false).setTriggerClick(true).setRequestId(requestId).setTargetUrl(adModel.getTargetUrl()).setBackUrlInfo(backUrlInfo)
                    .setAdPosition(adPosition).setActionType(2)
                    .setClickType(5).setSourceType(sourceType);

            adModel.updateLoadFlag();
            int jumpCode = AdActionHandler.handleAdClick(getContext(), adModel, clickInfo);
            clickInfo.setJumpCode(jumpCode);

            reportClick(clickInfo);
            if (null != rewardListener) {
                rewardListener.onAdClick();
            }
        }
    };

    /**
     * Handles the retain dialog: close exits, while a card or button click opens the ad and also
     * grants the reward if it was not yet granted.
     */
    private void setInteractiveListener() {
        if (null != cardView) {
            cardView.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
                @Override
                public void onRetainClick(ClickInfo clickInfo, int state) {
                    switch (state) {
                        case CardViewBase.ACTION_CLOSE_CLICK:
                            onClose(state);
                            break;
                        case CardViewBase.ACTION_CARD_CLICK:
                        case CardViewBase.ACTION_BUTTON_CLICK:
                            ClickHandler.register(adModel, interactListener);
                            Map<String, String> reportMap = new HashMap<>();
                            String shieldClickType = String.valueOf(10);
                            reportMap.put(StringDecoder.decode(new byte[]{}, 143), shieldClickType);
                            // A button click is reported as not triggered with flag 0, a card
                            // click as triggered with flag 1.
                            if (state == CardViewBase.ACTION_BUTTON_CLICK) {
                                String autoFlag = String.valueOf(0);
                                reportMap.put(TextDecoding.decode(new byte[]{}, 48), autoFlag);
                                clickInfo.setTriggerClick(false);
                            } else {
                                String autoFlag = String.valueOf(1);
                                reportMap.put(StringDecoder.decode(new byte[]{}, 82), autoFlag);
                                clickInfo.setTriggerClick(true);
                            }
                            clickInfo.setRequestId(requestId).setTargetUrl(adModel.getTargetUrl()).setBackUrlInfo(backUrlInfo)
                                    .setAdPosition(adPosition).setSourceType(sourceType);
                            adModel.updateLoadFlag();
                            int jumpCode = AdActionHandler.handleAdWithCallback(getContext(), adModel, clickInfo, null);
                            if (!rewardGranted) {
                                rewardGranted = true;
                                if (null != rewardListener) {
                                    rewardListener.onRewardVerify();
                                }
                                // Finishing the countdown here leaves the handler running, so
                                // later ticks take the rewardGranted branch and only refresh the
                                // finished state.
                                cardView.finishCountdown();
                            }
                            AdReporter2.reportWithTemplate(adModel, AdClickType.CLICK, 0, 0, clickInfo.upX, clickInfo.upY, -999,
                                    -999, -999, -999,
                                    null, requestId, clickInfo.clickArea, null);
                            // Report type: native or banner ads give 3; plugin ads give 2 if the
                            // package is installed, else 4; other ads give 3 when installed with
                            // intent type 1, 2 when installed otherwise, 1 when not installed; no
                            // display config keeps -1.
                            int clickType = -1;
                            if (!(adModel.isNativeAd() || adModel.isBannerAd())) {
                                AdDeepLink appMode = adModel.getDisplayConfig();
                                if (null != appMode) {
                                    if (adModel.isPluginAd()) {
                                        if (AdJumpUtils.isPackageInstalled(getContext(), appMode.getPackageName3())) {
                                            clickType = 2;
                                        } else {
                                            clickType = 4;
                                        }
                                    } else {
                                        if (AdJumpUtils.isPackageInstalled(getContext(), appMode.getPackageName3())) {
                                            AdBehavior behavior = adModel.getIntentData();
                                            if (behavior != null && 1 == behavior.getType()) {
                                                clickType = 3;
                                            } else {
                                                clickType = 2;
                                            }
                                        } else {
                                            clickType = 1;
                                        }
                                    }
                                }
                            } else {
                                clickType = 3;
                            }

                            // The clickInfo type is set to 4 separately from the computed
                            // clickType, which goes to reportAdEvent as its own argument.
                            clickInfo.setPosX(0.0).setPosY(0.0).setActionType(1)
                                    .setJumpCode(jumpCode).setClickType(4);

                            AdReportUtils.reportAdEvent(adModel, clickType, clickInfo, String.valueOf(BaseParser.AdChannel.REWARD_VIDEO), false,
                                    "", -999, reportMap);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Forwards broadcast payloads to ClickHandler only when hosted in an Activity; every click
     * path registers it and destroy unregisters it.
     */
    private ClickListener interactListener = new ClickListener() {
        @Override
        public void onPayload(BroadcastPayload behavior) {
            Context context = getContext();
            if (context instanceof Activity) {
                ClickHandler.handleClick(behavior, adModel, (Activity) context);
            }
        }
    };

    /**
     * Reports the retain dialog's appearance only when the model and its params exist.
     */
    private void setRetainShowListener() {
        if (null != cardView) {
            cardView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (adModel != null && adModel.getAdParams() != null) {
                        AdReportUtils.reportRetainShow(1, adModel.getAdParams().getVideoAutoPlay(),
                                adModel, requestId, adModel.getTargetUrl(),
                                String.valueOf(BaseParser.AdChannel.REWARD_VIDEO), 1);
                    }
                }
            });
        }
    }

    /**
     * Nulling the handler after clearing it stops the timer for good, because onPause, onResume
     * and timerTask all skip a null handler.
     */
    private void releaseHandler() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Example with videoDuration 15 and rewardSeconds 5: ticks 1 to 4 update the countdown, tick 5
     * also shows the close button, and tick 15 grants the reward, finishes the countdown and
     * releases the handler, so no further tick is posted.
     */
    private SafeRunnable timerTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            playedSeconds++;
            if (playedSeconds >= videoDuration && !rewardGranted) {
                rewardGranted = true;
                if (null != rewardListener) {
                    rewardListener.onRewardVerify();
                }
                cardView.finishCountdown();
                releaseHandler();
            } else if (rewardGranted) {
                cardView.finishCountdown();
            } else {
                cardView.updateCountdown(videoDuration, playedSeconds);
            }
            if (playedSeconds >= rewardSeconds) {  //展示关闭按钮
                cardView.showCloseButton();
            }
            if (handler != null) {
                handler.postDelayed(timerTask, 1000);
            }
        }
    };

}
