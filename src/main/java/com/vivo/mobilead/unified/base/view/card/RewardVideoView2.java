/*
 * Shows a reward video ad inside a template-driven container of virtual views, plays its video,
 * decides when the reward is earned, and turns taps into ad actions and click reports. bind()
 * stores the model and its config, then setupViews() finds the named views in the container's view
 * tree, wires the video, sound, text and end-card views, registers this object as the event
 * processor and starts playback through setupVideo(). From then on the playback listener drives
 * the state: each progress tick updates the countdown, checks for a stall and grants the reward at
 * a threshold. Completion or a stall leads to showEndPage(), which picks an end card, a landing
 * page or a web view. Dialog show and dismiss callbacks pause and resume playback through the
 * shared dialogShowing flag, and startTime keys the delayed exposure task that clicks complete and
 * closing cancels.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.DislikeDialog;
import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTemplate;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.parser.BaseParser.AdChannel;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.template.RewardVideoController;
import com.vivo.mobilead.unified.base.vaf.VafUtils;
import com.vivo.mobilead.unified.base.animation.AdFrameImage;
import com.vivo.mobilead.unified.base.template.widget.AdRatingView;
import com.vivo.mobilead.unified.base.animation.AdTextView;
import com.vivo.mobilead.unified.base.template.widget.AdVideoView;
import com.vivo.mobilead.unified.base.animation.AnimatedNativeView;
import com.vivo.mobilead.unified.base.view.EndCardDialog;
import com.vivo.mobilead.unified.base.view.ImageCardView;
import com.vivo.mobilead.unified.base.view.VideoCardView;
import com.vivo.mobilead.unified.base.view.overlay.EndCardViewManager;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.unified.base.view.dialog.CardViewBase;
import com.vivo.mobilead.unified.base.view.dialog.action.CardActionListener;
import com.vivo.mobilead.unified.base.view.dialog.touch.CardTouchEvent;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import app.util.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoPlaybackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardVideoView2 extends BaseRewardView implements IEventProcessor, RewardVideoController {
    /**
     * Total video length in milliseconds as last reported by onVideoProgress; it stands in for the
     * player's duration once videoView has been released and set to null.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public ViewBase closeView;
    public AdVideoView videoView;
    public AdTextView endCardView;
    private NativeText titleText;
    private NativeImage imageView;
    private NativeImage appIcon;
    private NativeText tipText;
    private NativeText countdownText;
    private NativeLine divider;
    public AnimatedNativeView actionView;
    public AdFrameImage soundView;
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread scheduler created by startExposureCheck on each video start; it polls the
     * playback position every 100 ms until playback has begun, then shuts itself down, and
     * stopVideo also shuts it down.
     */
    private ScheduledExecutorService progressExecutor;
    public String adRequestId;
    /**
     * Makes sure at most one stall report is sent for this view, however often the player starts
     * buffering.
     */
    private boolean stallReported;
    public int adPosition;
    /**
     * Result of the last AdActionHandler.handleAdClickWithListener call made by
     * handleTemplateClick; later click reports copy it into their ClickInfo.
     */
    public int openResult;
    /**
     * Mirrors the window focus so a buffering error can reload at once when focused, or wait for
     * focus through pendingResume.
     */
    private boolean windowFocused;
    public String adId;
    private String sourceAppend;
    /**
     * Raw screen coordinates of the latest touch, updated by dispatchTouchEvent and put into the
     * ClickInfo built by handleDefaultClick.
     */
    private int lastRawX;
    private int lastRawY;
    private String videoUrl;
    /**
     * Set once the video-complete message has been sent, so that message goes out only once;
     * openLanding and finishAd also read it to choose the reason they report.
     */
    public boolean videoFinished;
    /**
     * Selects where the show report fires: 0 sends onAdShow at video start and reportExposure from
     * the exposure poll, 1 sends reportShow from the poll, 2 sends it at video start, 3 sends it
     * on the first pre-draw. setupVideo resets it to 0 unless the ad style is 9 and a video URL
     * exists.
     */
    private int playMode;
    /**
     * Set by the player error callback; once set, onResume no longer resumes playback and
     * handleSkip offers the card dialog instead of the end page.
     */
    private boolean videoError;
    private boolean pendingRewardCheck;
    /**
     * True while a card, dislike or feedback dialog is on screen; onResume does nothing while it
     * is set, so a dismissed dialog is what restarts playback.
     */
    public boolean dialogShowing;
    /**
     * Taken from bit 3 of the config's close area in bind; it changes what handleSkip does before
     * and after the reward.
     */
    public boolean isSkippable;
    /**
     * Marks that the player must be reloaded later: set when an error happens offline or a
     * buffering error arrives without focus, cleared by onWindowFocusChanged or onResume when they
     * reload.
     */
    private boolean pendingResume;
    private FeedbackDialog feedbackDialog;
    /**
     * Playback position saved at the moment of a video error; onResume seeks back to it after a
     * deferred reload.
     */
    private long resumePosition;
    /**
     * Last position in milliseconds reported by onVideoProgress; it stands in for the player
     * position when videoView is null, and the exposure poll reads it from its own thread.
     */
    public long playPosition;
    /**
     * Set in bind from AdDisplayUtils.isCardType; it decides whether a click or the end of play
     * shows the in-view end card or opens the landing page.
     */
    private boolean isRewardAd;
    public boolean isMuted;
    private boolean isClosed;
    private boolean webError;
    private boolean webLoaded;
    /**
     * Volatile because the exposure poll runs on its own thread; every path that grants the reward
     * checks and sets it first, so onRewardVerify is sent at most once per bind.
     */
    public volatile boolean rewardGranted;
    /**
     * Set when playback passes reportIntervalPercent or on a player error; handleSkip then offers
     * the card dialog rather than jumping to the end page.
     */
    private boolean endReached;
    public boolean endCardLoaded;
    /**
     * Percentage of the video after which the countdown area is shown or hidden for good; 80
     * unless the config supplies another value.
     */
    private int reportIntervalPercent;
    /**
     * Number of progress ticks between two stall checks; 5 unless the config supplies another
     * value.
     */
    private int rewardCheckInterval;
    /**
     * Seconds of watched video needed for the reward; 30 unless the config sets another value, and
     * 0 grants the reward at video start.
     */
    private int rewardSeconds;
    private int progressTick;
    private long lastPlayPosition;
    /**
     * Seconds the countdown starts from, computed when the player is prepared as the smaller of
     * the video length and rewardSeconds.
     */
    private int skipSeconds;
    private Handler mainHandler;
    /**
     * Seconds to wait before the end card shows its close control; 0 shows it at once.
     */
    private long endCardDelay;
    /**
     * Gate for template events in process(): false until the video is prepared and during the last
     * 500 ms of playback, so taps then are swallowed.
     */
    private boolean clickEnabled;
    /**
     * The mute toggle in process() only acts while this is true; stopVideo sets it to true.
     */
    private boolean canRestartPlay;
    private boolean startReported;
    /**
     * Remembers whether the end card was opened automatically at the end of play; onBackPressed
     * only returns to the video when it was opened by a click.
     */
    private boolean autoEndCard;
    private boolean showVideoControls;
    /**
     * Time of the latest show or exposure; it is stored as a view tag and on the model, and it
     * keys the exposure task in AdTaskScheduler that clicks complete and closing cancels.
     */
    public long startTime;
    private AdActionHandler.AdActionListener clickListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    public VideoPlaybackListener videoListener;
    private FeedbackDialog.DialogListener dialogListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Context appContext;
    private AdContainer adContainer;
    private int adType;
    /**
     * True only for ad type 45; it changes how the end card's web callbacks treat page errors and
     * clicks.
     */
    private boolean specialStyle;
    /**
     * Used here only to show and dismiss tips.
     */
    private EndCardDialog endCardDialog;
    /**
     * Dialog offered when the user skips before the reward; bind replaces the default with an
     * image card or a video card according to the config.
     */
    private CardViewBase<AdModel> videoCardView;
    public EndCardViewManager endCardController;

    /**
     * Sets every default and builds every listener before storing the context and container; the
     * listeners only read those fields when they fire, so the order is harmless.
     */
    public RewardVideoView2(Context context, AdContainer adContainer, int adType) {
        super(context);
        this.isRewardAd = false;
        this.isMuted = false;
        this.isClosed = false;
        this.webError = false;
        this.webLoaded = false;
        this.rewardGranted = false;
        this.endReached = false;
        this.endCardLoaded = false;
        this.reportIntervalPercent = 80;
        this.rewardCheckInterval = 5;
        this.rewardSeconds = 30;
        this.progressTick = 0;
        this.lastPlayPosition = 0L;
        this.skipSeconds = 0;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.endCardDelay = 0L;
        this.clickEnabled = false;
        this.canRestartPlay = true;
        this.startReported = false;
        this.autoEndCard = false;
        this.showVideoControls = true;
        this.startTime = 0L;
        // Passed to AdActionHandler with each click; when the handler reports a status change or
        // asks whether to take over, reward ads show the end card and other ads open the landing
        // page.
        this.clickListener = new AdActionHandler.AdActionListener() {
            @Override
            public void onAdStatusChanged(AdModel adModel) {
                if (RewardVideoView2.this.isRewardAd) {
                    RewardVideoView2.this.showEndCard(false, 1);
                } else {
                    RewardVideoView2.this.openLanding(false, 1);
                }
            }

            @Override
            public boolean shouldInterceptAd(AdModel adModel) {
                // Reward ads always take over here by showing the end card, so the checks below
                // only run for other ads.
                if (RewardVideoView2.this.isRewardAd) {
                    RewardVideoView2.this.showEndCard(false, 1);
                    return true;
                }
                // App ads open the landing page and return true to tell the handler the click has
                // been dealt with; pendingRewardCheck is recorded as well.
                if (adModel.isAppAd()) {
                    RewardVideoView2.this.pendingRewardCheck = true;
                    RewardVideoView2.this.openLanding(false, 1);
                    return true;
                }
                AdDeepLink deepLink = adModel.getDeepLinkValue();
                if (RewardVideoView2.this.isRewardAd && deepLink != null && deepLink.getAppType() == 1) {
                    RewardVideoView2.this.showEndCard(false, 1);
                    return true;
                }
                // Only an app-type deep link whose package is not installed reaches this branch;
                // every other case returns false and the handler goes on with its own action.
                if (deepLink != null && deepLink.getAppType() == 1 && adModel.isAppAd() && !AdJumpUtils.isAppInstalled(RewardVideoView2.this.appContext, deepLink.getPackageName())) {
                    RewardVideoView2.this.pendingRewardCheck = true;
                    RewardVideoView2.this.openLanding(false, 1);
                    return true;
                }
                return false;
            }
        };
        // Card dialogs and the dislike dialog share these two listeners, so every dialog pauses
        // playback while shown and resumes it on dismiss.
        this.showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                RewardVideoView2.this.onDialogShow();
            }
        };
        this.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RewardVideoView2.this.onDialogDismiss();
            }
        };
        // Receives the player's callbacks; they carry all playback state changes, reward granting
        // and video reporting for this view.
        this.videoListener = new VideoPlaybackListener() {
            // Ensures the task that re-enables clicks near the end of the video is posted only
            // once for this listener.
            public boolean delayScheduled = false;
            public Runnable enableClickTask = new Runnable() {
                @Override
                public void run() {
                    RewardVideoView2.this.enableClick();
                }
            };

            // An error counts as the end of play: clicks are enabled and the countdown hidden so
            // the user can act, and the position is kept so a later reload can seek back to it.
            @Override
            public void onVideoError(int what, int extra, String message) {
                RewardVideoView2.this.endReached = true;
                RewardVideoView2.this.videoError = true;
                RewardVideoView2.this.enableClick();
                RewardVideoView2.this.hideCountdown();
                MediaListener listener = RewardVideoView2.this.mediaListener;
                if (listener != null) {
                    listener.onVideoError(new VivoAdError(ErrorMessages.parseCodeAlt(what), message));
                }
                AdVideoView adVideoView = RewardVideoView2.this.videoView;
                if (adVideoView != null) {
                    RewardVideoView2.this.resumePosition = adVideoView.getCurrentPosition();
                }
                // Offline errors only mark a pending reload; the reload happens when focus returns
                // or the view resumes.
                if (!NetworkUtil.isOnline(RewardVideoView2.this.getContext())) {
                    RewardVideoView2.this.pendingResume = true;
                }
                RewardVideoView2 rewardVideoView2 = RewardVideoView2.this;
                AdReportUtils.reportVideoError(rewardVideoView2.adModel, 1, rewardVideoView2.adRequestId, rewardVideoView2.adId);
            }

            @Override
            public void onVideoPrepared() {
                // skipSeconds must be computed before the first countdown text; for a 45 s video
                // with rewardSeconds 30 it becomes 30 and the countdown starts at 30.
                RewardVideoView2.this.updateSkipSeconds();
                RewardVideoView2 rewardVideoView2 = RewardVideoView2.this;
                rewardVideoView2.updateCountdown(rewardVideoView2.skipSeconds, 0L);
                RewardVideoView2.this.enableClick();
            }

            @Override
            public void onVideoCompletion() {
                RewardVideoView2.this.onVideoComplete();
            }

            @Override
            public void onVideoPause() {
                MediaListener listener = RewardVideoView2.this.mediaListener;
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                MediaListener listener = RewardVideoView2.this.mediaListener;
                if (listener != null) {
                    listener.onVideoPlay();
                }
            }

            // Hides the cover image, notifies listeners, and with playMode 0 also sends onAdShow
            // on each start.
            @Override
            public void onVideoStart() {
                AdVideoView adVideoView = RewardVideoView2.this.videoView;
                if (adVideoView != null) {
                    adVideoView.hideCover();
                }
                MediaListener listener = RewardVideoView2.this.mediaListener;
                if (listener != null) {
                    listener.onVideoStart();
                    RewardVideoView2.this.mediaListener.onVideoPlay();
                }
                if (RewardVideoView2.this.playMode == 0) {
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView2.this.rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }
                // A reward length of 0 means no watching is needed, so the reward is granted at
                // the first start.
                if (!RewardVideoView2.this.rewardGranted && RewardVideoView2.this.rewardSeconds == 0) {
                    RewardVideoView2.this.rewardGranted = true;
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView2.this.rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    RewardVideoView2.this.hideCountdown();
                }
                RewardVideoView2 rewardVideoView2 = RewardVideoView2.this;
                // The start report goes out on every start, while the VIDEO_START message below
                // goes out only once through startReported.
                AdReportUtils.reportVideoStart(rewardVideoView2.adModel, rewardVideoView2.adRequestId, rewardVideoView2.adId, String.valueOf(AdChannel.DEFAULT));
                if (!RewardVideoView2.this.startReported) {
                    RewardVideoView2.this.startReported = true;
                    AdReporter2.reportByMessage(RewardVideoView2.this.adModel, AdClickType.VIDEO_START, RewardVideoView2.this.adRequestId, null);
                }
                if (RewardVideoView2.this.playMode == 2) {
                    RewardVideoView2.this.reportShow();
                }
                // Each start also shows a tip and starts a fresh exposure poll.
                RewardVideoView2.this.showStartTip();
                RewardVideoView2.this.startExposureCheck();
            }

            // Runs on every position update and does four things in order: the end-of-video click
            // lock, the stall check, the reward check, and the switch at reportIntervalPercent.
            @Override
            public void onVideoProgress(long position, long total) {
                RewardVideoView2.this.playPosition = position;
                RewardVideoView2.this.duration = total;
                // In the last 500 ms, taps are blocked and then allowed again 500 ms later; with
                // total 15000 and position 14600 the remainder of 400 triggers this.
                if (total - position <= 500L) {
                    RewardVideoView2.this.disableClick();
                    if (!this.delayScheduled) {
                        this.delayScheduled = true;
                        RewardVideoView2.this.postDelayed(this.enableClickTask, 500L);
                    }
                }
                RewardVideoView2.this.progressTick++;
                // every few ticks, an unchanged position means the player is stuck
                if (RewardVideoView2.this.progressTick % RewardVideoView2.this.rewardCheckInterval == 0) {
                    if (Math.abs(RewardVideoView2.this.lastPlayPosition - position) < 1000L) {
                        RewardVideoView2.this.stopVideo();
                        MediaListener listener = RewardVideoView2.this.mediaListener;
                        if (listener != null) {
                            listener.onVideoError(new VivoAdError(40221,
                                    TextDecoding.decode(new byte[]{}, 168)));
                        }
                        AdVideoView adVideoView = RewardVideoView2.this.videoView;
                        if (adVideoView != null) {
                            adVideoView.release();
                        }
                        RewardVideoView2 rewardVideoView2 = RewardVideoView2.this;
                        rewardVideoView2.showEndPage(rewardVideoView2.adModel);
                        return;
                    }
                    RewardVideoView2.this.lastPlayPosition = position;
                }
                // Whole seconds are compared, so position 30400 with rewardSeconds 30 gives 30 and
                // grants the reward.
                if (!RewardVideoView2.this.rewardGranted && position / 1000L >= RewardVideoView2.this.rewardSeconds) {
                    RewardVideoView2.this.rewardGranted = true;
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView2.this.rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    RewardVideoView2.this.hideCountdown();
                }
                if (!RewardVideoView2.this.rewardGranted) {
                    // The countdown shows skipSeconds minus the elapsed whole seconds, so 30 and
                    // 12.9 s of play show 18.
                    RewardVideoView2.this.updateCountdown(RewardVideoView2.this.skipSeconds, position / 1000L);
                }
                // The check looks one second ahead: with total 20000 and 80 percent, position
                // 15100 gives 16100 / 20000 = 0.805, which is above 0.8. A total of 0 gives
                // infinity, so the branch fires as well.
                if (!RewardVideoView2.this.endReached && (float) (position + 1000L) / total > RewardVideoView2.this.reportIntervalPercent / 100.0F) {
                    RewardVideoView2.this.endReached = true;
                    if (RewardVideoView2.this.rewardGranted) {
                        RewardVideoView2.this.hideCountdown();
                    } else {
                        RewardVideoView2.this.showCountdown();
                    }
                }
            }

            // Any nonzero state is handled as a failure that needs a reload; without focus the
            // reload waits for onWindowFocusChanged.
            @Override
            public void onBufferingUpdate(int state) {
                AdVideoView adVideoView = RewardVideoView2.this.videoView;
                if (adVideoView != null && state != 0) {
                    if (RewardVideoView2.this.windowFocused) {
                        adVideoView.reload();
                    } else {
                        RewardVideoView2.this.pendingResume = true;
                    }
                }
            }

            @Override
            public void onVideoBuffering() {
                // The stall duration falls back to 0 once the player has been released.
                if (!RewardVideoView2.this.stallReported) {
                    RewardVideoView2.this.stallReported = true;
                    AdVideoView adVideoView = RewardVideoView2.this.videoView;
                    long stallDuration = adVideoView == null ? 0L : adVideoView.getStallDuration();
                    RewardVideoView2 rewardVideoView2 = RewardVideoView2.this;
                    AdReportUtils.reportVideoStall(rewardVideoView2.adModel, rewardVideoView2.adRequestId, rewardVideoView2.adId, String.valueOf(AdChannel.DEFAULT), stallDuration, RewardVideoView2.this.videoUrl);
                }
            }
        };
        // Feedback dialogs use the same pause and resume path as the other dialogs.
        this.dialogListener = new FeedbackDialog.DialogListener() {
            @Override
            public void dismiss() {
                RewardVideoView2.this.onDialogDismiss();
            }

            @Override
            public void onShow() {
                RewardVideoView2.this.onDialogShow();
            }
        };
        // Removes itself on its first call, so it runs once per attach; onAttachedToWindow adds it
        // again. It returns true so the frame is still drawn.
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RewardVideoView2.this.getViewTreeObserver().removeOnPreDrawListener(RewardVideoView2.this.preDrawListener);
                if (RewardVideoView2.this.playMode == 3) {
                    RewardVideoView2.this.reportShow();
                }
                return true;
            }
        };
        this.appContext = context;
        this.adContainer = adContainer;
        this.adType = adType;
        this.specialStyle = adType == 45;
        // Default instances so these fields are never null before bind; bind may replace the card
        // view.
        this.endCardDialog = new EndCardDialog(context);
        this.videoCardView = new VideoCardView(context);
        this.endCardController = new EndCardViewManager(context);
    }

    private void disableClick() {
        this.clickEnabled = false;
    }

    /**
     * Notifies the listener, stamps startTime onto the view tag and the model, then sends the show
     * report and an exposure report with the view's global bounds.
     */
    private void reportShow() {
        UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
        if (unifiedVivoRewardVideoAdListener != null) {
            unifiedVivoRewardVideoAdListener.onAdShow();
        }
        this.startTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(this.startTime));
        this.adModel.setExposureTime(this.startTime);
        this.adModel.setShowTime(this.startTime);
        AdReportUtils.reportShow(this.adModel, this.adRequestId, this.adId, String.valueOf(AdChannel.DEFAULT), 1, this.sourceAppend, this.playMode);
        int[] globalBounds = IdUtils.getGlobalBounds(this);
        AdReporter2.reportWithArea(this.adModel, AdClickType.EXPOSURE, globalBounds[0], globalBounds[1], globalBounds[2], globalBounds[3], this.adRequestId, null);
        NativeBridge.init();
    }

    /**
     * Picks one of two tip texts according to whether a tip or the end card is already visible;
     * once showEndPage has set isClosed, no tip appears.
     */
    public void showSkipTip() {
        if (!this.isClosed && getContext() != null) {
            showTip(isTipVisible() ? TextDecoding.decode(new byte[]{}, 239)
                    : TextDecoding.decode(new byte[]{}, 232));
        }
    }

    /**
     * Hides the countdown and its divider but keeps tipText visible, which is the state after the
     * reward is granted.
     */
    public void hideCountdown() {
        ViewBase viewBase = this.countdownText;
        if (viewBase != null && viewBase.getVisibility() != ViewBase.GONE) {
            this.countdownText.setVisibility(ViewBase.GONE);
        }
        ViewBase viewBase2 = this.divider;
        if (viewBase2 != null && viewBase2.getVisibility() != ViewBase.GONE) {
            this.divider.setVisibility(ViewBase.GONE);
        }
        ViewBase viewBase3 = this.tipText;
        if (viewBase3 != null && viewBase3.getVisibility() != ViewBase.VISIBLE) {
            this.tipText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void showCloseView() {
        ViewBase viewBase = this.closeView;
        if (viewBase != null) {
            viewBase.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Sets a fresh action listener on each call before showing the card. Close ends the ad,
     * continue resumes the video, and card or button taps run the click handlers.
     */
    public void showCardDialog() {
        this.videoCardView.setCardActionListener(new CardActionListener() {
            @Override
            public void onAction(int action, CardTouchEvent touchEvent, ClickArea clickArea) {
                AdModel adModel = RewardVideoView2.this.adModel;
                switch (action) {
                    case CardViewBase.ACTION_CLOSE_AD:
                        RewardVideoView2.this.closeAd();
                        break;
                    case CardViewBase.ACTION_CONTINUE:
                        RewardVideoView2.this.onResume();
                        break;
                    case CardViewBase.ACTION_CARD_CLICK:
                        // A card tap needs the touch event for its coordinates, so it is ignored
                        // without one.
                        if (adModel != null && touchEvent != null) {
                            RewardVideoView2.this.onCardClick(touchEvent.getTouchX(), touchEvent.getTouchY(), action, RewardVideoView2.this.adModel, clickArea);
                        }
                        break;
                    case CardViewBase.ACTION_CLOSE_CLICK:
                        if (adModel != null) {
                            RewardVideoView2.this.onCloseClick();
                        }
                        break;
                    case CardViewBase.ACTION_BUTTON_CLICK:
                        if (adModel != null) {
                            RewardVideoView2.this.onCardButtonClick(touchEvent.getTouchX(), touchEvent.getTouchY(), action, adModel, clickArea);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        this.videoCardView.addDismissListener(this.dismissListener);
        this.videoCardView.addShowListener(this.showListener);
        this.videoCardView.show();
    }

    /**
     * Shows the countdown, divider and tip together; used when playback passes the percentage
     * threshold before the reward.
     */
    public void showCountdown() {
        ViewBase viewBase = this.countdownText;
        if (viewBase != null && viewBase.getVisibility() != ViewBase.VISIBLE) {
            this.countdownText.setVisibility(ViewBase.VISIBLE);
        }
        ViewBase viewBase2 = this.divider;
        if (viewBase2 != null && viewBase2.getVisibility() != ViewBase.VISIBLE) {
            this.divider.setVisibility(ViewBase.VISIBLE);
        }
        ViewBase viewBase3 = this.tipText;
        if (viewBase3 != null && viewBase3.getVisibility() != ViewBase.VISIBLE) {
            this.tipText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void showStartTip() {
        EndCardDialog endCardDialog = this.endCardDialog;
        if (endCardDialog == null) {
            return;
        }
        endCardDialog.showTip(TextDecoding.decode(new byte[]{}, 207));
    }

    /**
     * The coordinates are stored after the super call, so every touch updates them, handled or
     * not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean handled = super.dispatchTouchEvent(motionEvent);
        this.lastRawX = (int) motionEvent.getRawX();
        this.lastRawY = (int) motionEvent.getRawY();
        return handled;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adding on each attach lets the one-shot pre-draw listener fire again after the view
        // comes back.
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }

    /**
     * Regaining focus runs a reload that was deferred by an error while offline or without focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            AdVideoView adVideoView = this.videoView;
            if (this.pendingResume && adVideoView != null) {
                adVideoView.reload();
                this.pendingResume = false;
            }
        }
    }

    /**
     * Handles events from the template's views. Any event that carries a view and a container
     * returns true, even while clicks are locked; other events return false. The action string
     * selects the behaviour: one action is a full ad click, other non-empty actions are only
     * reported, and some also trigger a dialog, play, pause, mute, close, skip or back.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData != null) {
            ViewBase mVB = eventData.mVB;
            if (mVB != null && eventData.mContainer != null) {
                if (!this.clickEnabled) {
                    return true;
                }
                String action = mVB.getAction();
                int rawX = eventData.rawX;
                int rawY = eventData.rawY;
                int x = eventData.x;
                int y = eventData.y;
                String log = StringDecoder.decode(new byte[]{}, 170) + action + StringDecoder.decode(new byte[]{}, 190) + eventData.mView.getVisibility() + StringDecoder.decode(new byte[]{}, 13) + eventData.mVB.decideFinalVisibility();
                Logger.d(StringDecoder.decode(new byte[]{}, 200), log);
                // Only this action runs the full click path, with onAdClick and
                // handleTemplateClick; the JSON action parameter supplies the click parameter, and
                // bad JSON falls back to an empty string.
                boolean isClick = TextDecoding.decode(new byte[]{}, 94).equals(action);
                String str = "";
                if (isClick) {
                    boolean autoDownload = eventData.mVB.isAutoDL();
                    String clickParam;
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        String actionParam = eventData.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject jSONObject = new JSONObject(actionParam);
                                clickParam = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 17), jSONObject);
                            } catch (Exception e) {
                                String message = "" + e.getMessage();
                                LogUtil.e(TextDecoding.decode(new byte[]{}, 30), message);
                                clickParam = "";
                            }
                        } else {
                            clickParam = "";
                        }
                    } else {
                        clickParam = "";
                    }
                    UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
                    if (unifiedVivoRewardVideoAdListener != null) {
                        unifiedVivoRewardVideoAdListener.onAdClick();
                    }
                    handleTemplateClick(null, new ClickInfo().setAutoDownload(autoDownload).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                            .setClickArea(ClickArea.CLICK), clickParam, this.sourceAppend, this.clickListener);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    eventData.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject jSONObject = new JSONObject(eventData.mVB.getActionParam());
                            str = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 23), jSONObject);
                        } catch (Exception e2) {
                            String message = TextDecoding.decode(new byte[]{}, 192) + e2.getMessage();
                            LogUtil.e(TextDecoding.decode(new byte[]{}, 126), message);
                        }
                    }
                    ClickInfo clickInfo = new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setOpenResult(this.openResult)
                            .setRequestId(this.adRequestId).setAdId(this.adId).setScene(1).setClickArea(ClickArea.CLICK);
                    AdModel adModel = this.adModel;
                    String channel = String.valueOf(AdChannel.DEFAULT);
                    String sourceAppend = this.sourceAppend;
                    AdReportUtils.reportClick(adModel, clickInfo, str, channel, StringDecoder.decode(new byte[]{}, 14), -1, sourceAppend);
                }
                // Opens the dislike dialog only while the app icon is visible; a position of 2
                // puts it at the bottom, 3 at the top, anything else in the center, with a default
                // offset of 0.
                if (TextDecoding.decode(new byte[]{}, 153).equals(action)) {
                    ViewBase viewBase = this.appIcon;
                    if (viewBase != null && viewBase.getVisibility() == ViewBase.VISIBLE) {
                        int gravity = Gravity.CENTER;
                        float offset = 0.0f;
                        if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                            try {
                                JSONObject jSONObject = new JSONObject(eventData.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 134), jSONObject);
                                if (position == 2) {
                                    gravity = Gravity.BOTTOM;
                                } else if (position == 3) {
                                    gravity = Gravity.TOP;
                                }
                                offset = JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 227), jSONObject, 0f);
                            } catch (Exception e3) {
                                String message = StringDecoder.decode(new byte[]{}, 49) + e3.getMessage();
                                LogUtil.e(TextDecoding.decode(new byte[]{}, 32), message);
                            }
                        }
                        new DislikeDialog.Builder(this.appContext).setAdData(this.adModel).setSource(this.adRequestId).setOnShowListener(this.showListener).setOnDismissListener(this.dismissListener).showAt(gravity, offset);
                    }
                    // Returns early so none of the later action checks run for this action.
                    return true;
                }
                // Play and pause act on the video view found by name in the container's tree, not
                // on the videoView field.
                if (StringDecoder.decode(new byte[]{}, 90).equals(action)) {
                    ViewBase virtualView = eventData.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase videoBase = virtualView.findViewBaseByName(TextDecoding.decode(new byte[]{}, 77));
                        if (videoBase instanceof AdVideoView) {
                            ((AdVideoView) videoBase).start();
                        }
                    }
                } else if (TextDecoding.decode(new byte[]{}, 14).equals(action)) {
                    ViewBase virtualView2 = eventData.mContainer.getVirtualView();
                    if (virtualView2 != null) {
                        ViewBase videoBase = virtualView2.findViewBaseByName(TextDecoding.decode(new byte[]{}, 153));
                        if (videoBase instanceof AdVideoView) {
                            ((AdVideoView) videoBase).pause();
                        }
                    }
                }
                // Flips isMuted, pushes it to the named video view and switches the sound icon's
                // frame; nothing changes while canRestartPlay is false.
                if (TextDecoding.decode(new byte[]{}, 65).equals(action)) {
                    if (!this.canRestartPlay) {
                        return true;
                    }
                    ViewBase virtualView3 = eventData.mContainer.getVirtualView();
                    if (virtualView3 != null) {
                        ViewBase videoBase = virtualView3.findViewBaseByName(StringDecoder.decode(new byte[]{}, 173));
                        if (videoBase instanceof AdVideoView) {
                            boolean muted = !this.isMuted;
                            this.isMuted = muted;
                            ((AdVideoView) videoBase).setMute(muted);
                            ViewBase soundBase = virtualView3.findViewBaseByName(TextDecoding.decode(new byte[]{}, 210));
                            if (soundBase instanceof AdFrameImage) {
                                AdFrameImage adFrameImage = (AdFrameImage) soundBase;
                                if (this.isMuted) {
                                    adFrameImage.showMuted();
                                } else {
                                    adFrameImage.showUnmuted();
                                }
                            }
                        }
                    }
                } else if (StringDecoder.decode(new byte[]{}, 130).equals(action)) {
                    // Both close actions first report the close tap, then open the feedback dialog
                    // with entry 1 or 0.
                    AdReportUtils.reportCloseClick(this.adModel, this.adRequestId);
                    showFeedbackDialog(1);
                } else if (StringDecoder.decode(new byte[]{}, 160)
                        .equals(action)) {
                    AdReportUtils.reportCloseClick(this.adModel, this.adRequestId);
                    showFeedbackDialog(0);
                } else if (StringDecoder.decode(new byte[]{}, 140).equals(action)) {
                    Logger.w(TextDecoding.decode(new byte[]{}, 95),
                            StringDecoder.decode(new byte[]{}, 228));
                    onSkipClick();
                } else if (TextDecoding.decode(new byte[]{}, 44).equals(action)) {
                    Logger.w(StringDecoder.decode(new byte[]{}, 192),
                            StringDecoder.decode(new byte[]{}, 89));
                    onBackPressed();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Requires setupViews to have bound soundView, since it is used here without a null check; the
     * video view is updated only if present.
     */
    @Override
    public void setMute(boolean muted) {
        this.isMuted = muted;
        if (muted) {
            this.soundView.showMuted();
        } else {
            this.soundView.showUnmuted();
        }
        AdVideoView adVideoView = this.videoView;
        if (adVideoView != null) {
            adVideoView.setMute(this.isMuted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener) {
        this.rewardVideoAdListener = unifiedVivoRewardVideoAdListener;
    }

    /**
     * Polls every 100 ms from time 0 and falls back to the cached position once the player is
     * gone. The first positive position triggers the report chosen by playMode, then the executor
     * stops itself; this runs on the executor's thread, not the main thread.
     */
    private void startExposureCheck() {
        (this.progressExecutor = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdVideoView adVideoView = RewardVideoView2.this.videoView;
                if ((adVideoView == null ? (int) RewardVideoView2.this.playPosition : adVideoView.getPosition()) > 0) {
                    if (RewardVideoView2.this.playMode == 0) {
                        RewardVideoView2.this.reportExposure();
                    }
                    if (RewardVideoView2.this.playMode == 1) {
                        RewardVideoView2.this.reportShow();
                    }
                    RewardVideoView2.this.progressExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAd() {
        finishAd(false);
    }

    private void enableClick() {
        this.clickEnabled = true;
    }

    /**
     * Returns true only when the reward is granted now and a listener received onRewardVerify; the
     * countdown is hidden whenever the reward is granted, listener or not.
     */
    private boolean grantReward() {
        boolean granted = false;
        if (!this.rewardGranted) {
            this.rewardGranted = true;
            UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
            if (unifiedVivoRewardVideoAdListener != null) {
                unifiedVivoRewardVideoAdListener.onRewardVerify();
                granted = true;
            }
            hideCountdown();
        }
        return granted;
    }

    /**
     * Counts the end card being visible as a visible tip as well.
     */
    private boolean isTipVisible() {
        ViewBase viewBase = this.tipText;
        if (viewBase != null && viewBase.getVisibility() == ViewBase.VISIBLE) {
            return true;
        }
        return this.endCardController.isVisible();
    }

    /**
     * Skippable: after the reward it closes, before it pauses and offers the card dialog. Not
     * skippable: after the reward it goes to the end page, after the end or an error it offers the
     * card dialog, otherwise it also stops and goes to the end page.
     */
    private void handleSkip() {
        if (this.isSkippable) {
            if (this.rewardGranted) {
                closeAd();
            } else {
                AdVideoView adVideoView = this.videoView;
                if (adVideoView != null) {
                    adVideoView.pause();
                }
                showCardDialog();
            }
        } else {
            if (this.rewardGranted) {
                stopVideo();
                showEndPage(this.adModel);
                return;
            }
            if (this.endReached || this.videoError) {
                AdVideoView adVideoView = this.videoView;
                if (adVideoView != null) {
                    adVideoView.pause();
                }
                showCardDialog();
                return;
            }
            stopVideo();
            showEndPage(this.adModel);
        }
    }

    /**
     * Always reports the exposure start. With a configured delay, the exposure report is scheduled
     * 100 ms sooner than the delay, never below 0: 1000 becomes 900 and 50 becomes 0. Without a
     * delay it reports at once.
     */
    private void reportExposure() {
        AdConfig adConfig = this.adModel.getConfig();
        AdReportUtils.reportExposureStart(this.adModel, this.adRequestId, this.adId, String.valueOf(AdChannel.DEFAULT), 1, this.sourceAppend);
        if (adConfig != null && adConfig.getExposureDelay() != 0) {
            long exposureDelay = adConfig.getExposureDelay();
            long reportDelay;
            if (exposureDelay == 0L || (reportDelay = exposureDelay - 100L) <= 0L) {
                reportDelay = 0L;
            }
            // startTime is set before scheduling because it is the task key that finishAd and
            // destroy cancel and that click reports complete.
            this.startTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(this.startTime));
            this.adModel.setExposureTime(this.startTime);
            this.adModel.setShowTime(this.startTime);
            CardViewBase<AdModel> cardViewBase = this.videoCardView;
            if (cardViewBase instanceof ImageCardView) {
                ((ImageCardView) cardViewBase).setStartTime(this.startTime);
            }
            AdTaskScheduler.getInstance().scheduleTask(this.startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    RewardVideoView2 rewardVideoView2 = RewardVideoView2.this;
                    AdReportUtils.reportExposure(rewardVideoView2.adModel, rewardVideoView2.adRequestId, rewardVideoView2.adId, String.valueOf(AdChannel.DEFAULT), 1, RewardVideoView2.this.sourceAppend, -1);
                    int[] globalBounds = IdUtils.getGlobalBounds(RewardVideoView2.this);
                    RewardVideoView2 rewardVideoView22 = RewardVideoView2.this;
                    AdReporter2.reportWithArea(rewardVideoView22.adModel, AdClickType.EXPOSURE, globalBounds[0], globalBounds[1], globalBounds[2], globalBounds[3], rewardVideoView22.adRequestId, null);
                }
            }, reportDelay, this.adModel);
        } else {
            AdReportUtils.reportExposure(this.adModel, this.adRequestId, this.adId, String.valueOf(AdChannel.DEFAULT), 1, this.sourceAppend, -1);
            int[] globalBounds = IdUtils.getGlobalBounds(this);
            AdReporter2.reportWithArea(this.adModel, AdClickType.EXPOSURE, globalBounds[0], globalBounds[1], globalBounds[2], globalBounds[3], this.adRequestId, null);
        }
    }

    /**
     * Finishing counts as earning the reward if it was not yet granted. The completion report uses
     * the player's numbers, or the cached ones once released; the VIDEO_COMPLETE message goes out
     * once, then the video stops and the end page follows.
     */
    public void onVideoComplete() {
        if (!this.rewardGranted) {
            this.rewardGranted = true;
            UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
            if (unifiedVivoRewardVideoAdListener != null) {
                unifiedVivoRewardVideoAdListener.onRewardVerify();
            }
            hideCountdown();
        }
        MediaListener mediaListener = this.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        AdVideoView adVideoView = this.videoView;
        int position = adVideoView == null ? (int) this.playPosition : adVideoView.getPosition();
        int total = adVideoView == null ? (int) this.duration : adVideoView.getDuration();
        AdReportUtils.reportVideoComplete(this.adModel, position, total, 1, this.adRequestId, this.adId);
        if (!this.videoFinished) {
            this.videoFinished = true;
            AdReporter2.reportByMessage(this.adModel, AdClickType.VIDEO_COMPLETE, this.adRequestId, null);
        }
        stopVideo();
        showEndPage(this.adModel);
    }

    public void hideTip() {
        EndCardDialog endCardDialog = this.endCardDialog;
        if (endCardDialog != null) {
            endCardDialog.dismissTip();
        }
    }

    public void onSkipClick() {
        handleSkip();
    }

    /**
     * Clears the flag before calling onResume, which does nothing while the flag is set.
     */
    public void onDialogDismiss() {
        this.dialogShowing = false;
        onResume();
    }

    public void onCloseClick() {
        closeAd();
    }

    public void onDialogShow() {
        this.dialogShowing = true;
        onPause();
    }

    /**
     * When the end card came from a click on a reward ad, back returns to the video by resuming
     * it, showing the close view and hiding the end card. Otherwise it finishes the ad and reports
     * the end-card close; failures are only logged.
     */
    public void onBackPressed() {
        try {
            if (!this.autoEndCard && this.isRewardAd) {
                AnimatedNativeView animatedNativeView = this.actionView;
                if (animatedNativeView != null) {
                    animatedNativeView.resume();
                }
                AdVideoView adVideoView = this.videoView;
                if (adVideoView != null) {
                    adVideoView.resume();
                }
                showCloseView();
                this.endCardController.hide();
            } else {
                AnimatedNativeView animatedNativeView = this.actionView;
                if (animatedNativeView != null) {
                    animatedNativeView.release();
                }
                finishAd(true);
                AdReportUtils.reportEndCardClose(this.adModel, this.adRequestId);
            }
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 130) + e.getMessage();
            LogUtil.e(StringDecoder.decode(new byte[]{}, 90), message);
        }
    }

    public void hideCloseView() {
        ViewBase viewBase = this.closeView;
        if (viewBase != null) {
            viewBase.setVisibility(ViewBase.GONE);
        }
    }

    /**
     * Stops playback and the exposure poll but keeps the view, so it can still be reloaded;
     * releaseVideo goes further.
     */
    public void stopVideo() {
        this.canRestartPlay = true;
        hideTip();
        AdVideoView adVideoView = this.videoView;
        if (adVideoView != null) {
            adVideoView.stop();
        }
        try {
            ScheduledExecutorService executor = this.progressExecutor;
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
            // shutting down is best effort
        }
    }

    /**
     * After this, videoView is null and the position and duration fall back to playPosition and
     * duration.
     */
    public void releaseVideo() {
        AdVideoView adVideoView = this.videoView;
        if (adVideoView != null) {
            adVideoView.stop();
            adVideoView.setVisibility(ViewBase.GONE);
            this.videoView = null;
        }
    }

    private void updateSkipSeconds() {
        AdVideoView adVideoView = this.videoView;
        if (adVideoView != null) {
            // Integer division drops the fraction: 45500 ms gives 45, then the smaller of that and
            // rewardSeconds is taken.
            this.skipSeconds = Math.min(adVideoView.getDuration() / 1000, this.rewardSeconds);
        }
    }

    /**
     * Reports the action view's sensor values, or zeros without it, then stops playback, cancels
     * the pending exposure task, destroys the end card and releases the container.
     */
    @Override
    public void destroy() {
        AnimatedNativeView animatedNativeView = this.actionView;
        double sensorX;
        double sensorY;
        double sensorZ;
        if (animatedNativeView != null) {
            sensorX = animatedNativeView.getSensorX();
            sensorY = this.actionView.getSensorY();
            sensorZ = this.actionView.getSensorZ();
        } else {
            sensorX = 0.0d;
            sensorY = 0.0d;
            sensorZ = 0.0d;
        }
        AdReportUtils.reportSensor(this.adModel, this.adRequestId, sensorX, sensorY, sensorZ);
        stopVideo();
        AdTaskScheduler.getInstance().cancelTask(this.startTime);
        this.endCardController.destroy();
        AdContainer adContainer = this.adContainer;
        if (adContainer != null) {
            adContainer.release();
        }
    }

    /**
     * The back key only shows a tip; closing goes through onBackPressed.
     */
    @Override
    public void onBackKey() {
        showSkipTip();
    }

    /**
     * The end card is muted while paused; onResume restores its mute from isMuted.
     */
    @Override
    public void onPause() {
        AdVideoView adVideoView = this.videoView;
        if (adVideoView != null) {
            adVideoView.pause();
        }
        this.endCardController.pause();
        this.endCardController.setMute(true);
    }

    /**
     * Nothing resumes while a dialog is up or after a video error. A deferred reload first stops
     * the player and seeks to the saved position; then either the video or, if the end card is
     * active, the end card resumes.
     */
    @Override
    public void onResume() {
        if (!this.dialogShowing && !this.videoError) {
            AdVideoView adVideoView = this.videoView;
            if (this.pendingResume && adVideoView != null) {
                this.pendingResume = false;
                adVideoView.stop();
                adVideoView.seekTo(this.resumePosition);
            }
            if (!this.endCardController.isActive()) {
                if (adVideoView != null) {
                    adVideoView.resume();
                }
            } else {
                this.endCardController.resume();
                this.endCardController.setMute(this.isMuted);
            }
        }
    }

    /**
     * Remembers whether the opening was automatic for onBackPressed, and pauses the video only
     * when opened by a click. With endCardDelay set, the close control shows at once only if the
     * page loaded without error, otherwise after the delay: 3 s posts it after 3000 ms.
     */
    private void showEndCard(boolean autoEndCard, int source) {
        try {
            this.autoEndCard = autoEndCard;
            if (!autoEndCard) {
                AdVideoView adVideoView = this.videoView;
                if (adVideoView != null) {
                    adVideoView.pause();
                }
            }
            AnimatedNativeView animatedNativeView = this.actionView;
            if (animatedNativeView != null) {
                animatedNativeView.pause();
            }
            EndCardViewManager controller = this.endCardController;
            if (controller != null) {
                if (this.endCardDelay > 0L) {
                    if (!this.webError && this.webLoaded) {
                        controller.showClose();
                    } else {
                        controller.showDefault();
                    }
                    hideCloseView();
                    this.endCardController.show();
                    this.endCardController.setSource(source);
                    this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardVideoView2.this.endCardController.showClose();
                        }
                    }, this.endCardDelay * 1000L);
                } else {
                    hideCloseView();
                    this.endCardController.show();
                    this.endCardController.setSource(source);
                    this.endCardController.showClose();
                }
            }
        } catch (Exception e) {
            String message = TextDecoding.decode(new byte[]{}, 86)
                    + e.getMessage();
            LogUtil.e(StringDecoder.decode(new byte[]{}, 187), message);
        }
    }

    /**
     * afterPlay is true only when the call is not automatic and the video has failed or finished;
     * the reported reason switches only when play finished without an error.
     */
    private void openLanding(boolean z, int i) {
        String reason = StringDecoder.decode(new byte[]{}, 175);
        boolean afterPlay = !z && (this.videoError || this.videoFinished);
        String reportReason = this.videoFinished && !this.videoError ? StringDecoder.decode(new byte[]{}, 88) : reason;
        AdVideoView adVideoView = this.videoView;
        int position = adVideoView == null ? (int) this.playPosition : adVideoView.getPosition();
        AdJumpUtils.openWebPage(this.appContext, this.adModel, false, false, this.backUrlInfo, this.adRequestId, -1, 1, this.adPosition, afterPlay, reportReason, position, z, i);
    }

    /**
     * With z true the detailed close report uses code 16 and a reason based on how play ended,
     * otherwise the plain close report uses code 7. Either way the exposure task is cancelled, the
     * video stopped and a hosting Activity finished.
     */
    public void finishAd(boolean z) {
        UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
        if (unifiedVivoRewardVideoAdListener != null) {
            unifiedVivoRewardVideoAdListener.onAdClose();
        }
        AdVideoView adVideoView = this.videoView;
        int position;
        if (adVideoView == null) {
            position = 0;
        } else {
            position = adVideoView.getPosition();
        }
        if (!z) {
            AdReportUtils.reportClose(this.adModel, this.adRequestId, this.adId, 1, position, 7);
        } else {
            String reason = StringDecoder.decode(new byte[]{}, 196);
            String reportReason = this.videoFinished && !this.videoError ? TextDecoding.decode(new byte[]{}, 226) : reason;
            AdReportUtils.reportCloseDetail(this.adModel, this.adRequestId, this.adId, -1, position, 16, reportReason, -1, null);
        }
        AdTaskScheduler.getInstance().cancelTask(this.startTime);
        stopVideo();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Finds the title and image inside a background view. Without a cached icon, the app name is
     * put in front of the description, cut to 4 characters if it has multibyte characters, else to
     * 8; a 14-character ASCII name keeps its first 8.
     */
    private void bindTitleAndIcon(ViewBase root, AdModel adModel, Context context) {
        ViewBase bgBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 142));
        if (bgBase != null) {
            ViewBase titleBase = bgBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 20));
            if (titleBase instanceof NativeText) {
                this.titleText = (NativeText) titleBase;
            }
            ViewBase imageBase = bgBase.findViewBaseByName(TextDecoding.decode(new byte[]{}, 106));
            if (imageBase instanceof NativeImage) {
                this.imageView = (NativeImage) imageBase;
            }
        }
        String appName = adModel.getAppName();
        String title = adModel.getDescription();
        if (title == null) {
            title = "";
        }
        Bitmap icon = ResourceCache.getInstance().getBitmap(adModel.getIconUrl());
        if (icon == null && !TextUtils.isEmpty(appName)) {
            if (AdParamFiller.containsMultiByteChar(appName)) {
                if (appName.length() > 4) {
                    appName = appName.substring(0, 4);
                }
            } else if (appName.length() > 8) {
                appName = appName.substring(0, 8);
            }
            title = appName + title;
        }
        setTitleAndImage(title, icon);
        ViewBase iconBase = null;
        if (bgBase != null) {
            iconBase = bgBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 88));
        }
        // A fallback drawable fills the icon only when the template gave it no source; the end
        // card gets the same title and icon.
        if (iconBase instanceof NativeImage) {
            NativeImage nativeImage = (NativeImage) iconBase;
            this.appIcon = nativeImage;
            if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                nativeImage.setImageDrawable(DrawableUtils.getDrawable(context,
                        StringDecoder.decode(new byte[]{}, 191)),
                        true);
            }
        }
        this.endCardController.setTitleAndImage(title, icon);
    }

    /**
     * A null bitmap hides the image view; an empty title leaves the existing text in place.
     */
    public void setTitleAndImage(String title, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase imageBase = this.imageView;
            if (imageBase != null) {
                imageBase.setBitmap(bitmap);
            }
        } else {
            ViewBase viewBase = this.imageView;
            if (viewBase != null) {
                viewBase.setVisibility(ViewBase.GONE);
            }
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * Must run before any playback, since it finds the views and starts the video. A card type of
     * 1 with a card style other than 1 picks the image card, anything else the video card; the
     * config's mute setting overrides the muted argument.
     */
    @Override
    public void bind(AdModel adModel, BackUrlInfo backUrlInfo, String requestId, int adPosition, int renderType, boolean muted) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.adRequestId = requestId;
        this.adId = adModel.getAdId();
        this.adPosition = adPosition;
        this.isRewardAd = AdDisplayUtils.isCardType(adModel);
        this.isMuted = muted;
        if (adModel != null) {
            if (adModel.getConfig() != null && this.appContext != null) {
                if (adModel.getConfig().getCardType() == 1 && adModel.getConfig().getCardStyle() != 1) {
                    this.videoCardView = new ImageCardView(this.appContext, adModel.getConfig().getCardImage());
                } else {
                    this.videoCardView = new VideoCardView(this.appContext);
                }
                this.isMuted = adModel.getConfig().isMuted();
            }
            CardViewBase<AdModel> cardViewBase = this.videoCardView;
            if (cardViewBase != null) {
                cardViewBase.setAdModel(adModel);
            }
        }
        disableClick();
        AdConfig adConfig = adModel.getConfig();
        if (adConfig != null) {
            // Bit 3 of the close area alone decides skippability.
            this.isSkippable = AdJumpUtils.extractBit(adConfig.getCloseArea(), 3) == 1;
            this.reportIntervalPercent = adConfig.getEndPercent();
            this.rewardCheckInterval = adConfig.getStallCheckInterval();
            adConfig.getMaxLength();
            this.rewardSeconds = adConfig.getAnimationDuration();
            this.endCardDelay = adConfig.getEndCardDelay();
            this.showVideoControls = adConfig.isShowControls();
            this.playMode = adConfig.getPlayMode();
            this.isMuted = adConfig.isMuted();
        }
        this.endCardController.bind(adModel, requestId, backUrlInfo, adPosition, renderType);
        // adParams is null here, so the request id set just above stays in place.
        setupViews(adModel, null, this.appContext);
        this.endCardController.setRewardAd(this.isRewardAd);
        this.endCardController.setSpecialStyle(this.specialStyle);
        this.endCardController.setMute(this.isMuted);
        AdVideoView adVideoView = this.videoView;
        if (adVideoView != null) {
            adVideoView.setMute(this.isMuted);
        }
        // The callback is set before load so no page event is missed. With special style, a page
        // error only clears endCardLoaded; otherwise it sets webError and reports the failure once
        // per callback.
        this.endCardController.setWebCallback(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onPageError(String message) {
                if (RewardVideoView2.this.specialStyle) {
                    RewardVideoView2.this.endCardLoaded = false;
                } else {
                    RewardVideoView2.this.webError = true;
                    if (!this.reported) {
                        AdModel model = RewardVideoView2.this.adModel;
                        AdReportUtils.reportFailure(model, TextDecoding.decode(new byte[]{}, 75), requestId, "");
                        this.reported = true;
                    }
                }
            }

            @Override
            public void onPageLoaded() {
                RewardVideoView2.this.endCardLoaded = true;
                RewardVideoView2.this.webLoaded = true;
            }

            // Only the special style turns page clicks into a click report, with -999 as the
            // placeholder coordinates and zero sensor values.
            @Override
            public void onPageClick(int type, boolean auto, ClickArea clickArea) {
                if (RewardVideoView2.this.specialStyle) {
                    ClickInfo clickInfo = new ClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setSensorX(0.0d).setSensorY(0.0d).setTriggerType(6).setActionType(1).setClickArea(clickArea);
                    RewardVideoView2.this.reportClickInfo(clickInfo, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = RewardVideoView2.this.rewardVideoAdListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onPageClosed() {
            }
        });
        this.endCardController.load();
    }

    /**
     * Runs only while the hosting Activity is alive; a clickMode of 2 marks a download, and the
     * last raw touch position replaces any coordinates set on the ClickInfo. The click is reported
     * with type -2.
     */
    private void handleDefaultClick(ClickInfo clickInfo) {
        Context context = getContext();
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            boolean downloadAction = clickInfo.clickMode == 2;
            clickInfo.setRequestId(this.adRequestId).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setScene(1).setAdPosition(this.adPosition)
                    .setRawX(this.lastRawX).setRawY(this.lastRawY).setSensorY(0.0d).setSensorX(0.0d).setDownloadAction(downloadAction);
            this.adModel.recordClick();
            AdActionHandler.handleAdClickDefault(context, this.adModel, clickInfo);
            reportClickInfo(clickInfo, false, TextDecoding.decode(new byte[]{}, 187), -2);
        }
    }

    /**
     * Needs the container's view to be a template container; the video setup, event registration
     * and view attachment happen only when it also has a template context. The close view is made
     * visible and the end card attached before the subviews are bound.
     */
    private void setupViews(AdModel adModel, AdParams adParams, Context context) {
        if (adParams != null) {
            this.adRequestId = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View view = this.adContainer.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase closeBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 237));
                this.closeView = closeBase;
                if (closeBase != null) {
                    closeBase.setVisibility(ViewBase.VISIBLE);
                }
                this.endCardController.attach(this, virtualView);
                ViewBase videoBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 58));
                if (videoBase instanceof AdVideoView) {
                    AdVideoView adVideoView = (AdVideoView) videoBase;
                    this.videoView = adVideoView;
                    adVideoView.setShowCover(true);
                    AdVideoInfo videoInfo = adModel.getVideoInfo();
                    if (videoInfo != null) {
                        adVideoView.setVideoId(videoInfo.getVideoUrl());
                        adVideoView.setCoverUrl(videoInfo.getCoverUrl());
                    }
                    adVideoView.setVideoScale(adModel.getVideoScale());
                    adVideoView.setPlayPolicy(adModel.getPlayPolicy());
                    if (!this.showVideoControls) {
                        adVideoView.setShowControls(false);
                    }
                    adVideoView.setAdaptive(true);
                    adVideoView.setMute(this.isMuted);
                }
                // The sound icon is shown only for ad style type 4; if the template lacks either
                // frame image, both fall back to built-in images, and frames are set only if both
                // bitmaps load.
                boolean showSound = AdUtils.getAdStyleType(adModel) == 4;
                ViewBase soundBase = virtualView.findViewBaseByName(TextDecoding.decode(new byte[]{}, 232));
                if (soundBase instanceof AdFrameImage) {
                    AdFrameImage adFrameImage = (AdFrameImage) soundBase;
                    this.soundView = adFrameImage;
                    if (showSound) {
                        String muteImage = adFrameImage.getMuteImage();
                        String unmuteImage = this.soundView.getUnmuteImage();
                        if (com.vivo.advv.TextUtils.isEmpty(muteImage) || com.vivo.advv.TextUtils.isEmpty(unmuteImage)) {
                            muteImage = TextDecoding.decode(new byte[]{}, 93);
                            unmuteImage = StringDecoder.decode(new byte[]{}, 242);
                        }
                        Bitmap muteBitmap = DrawableUtils.loadBitmap(context, muteImage);
                        Bitmap unmuteBitmap = DrawableUtils.loadBitmap(context, unmuteImage);
                        if (muteBitmap != null && unmuteBitmap != null) {
                            this.soundView.setFrames(new Bitmap[]{muteBitmap, unmuteBitmap});
                        }
                        if (this.isMuted) {
                            this.soundView.showMuted();
                        } else {
                            this.soundView.showUnmuted();
                        }
                    } else {
                        soundBase.setVisibility(ViewBase.GONE);
                    }
                }
                bindTitleAndIcon(virtualView, adModel, context);
                bindCountdownViews(virtualView);
                bindTextFields(virtualView, adModel);
                bindAppInfoViews(virtualView, adModel, context);
                this.endCardController.prepare(context);
                ViewBase endCardBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 120));
                if (endCardBase instanceof AdTextView) {
                    this.endCardView = (AdTextView) endCardBase;
                    this.endCardView.bindAdData(adModel);
                }
                this.endCardController.setupViews();
                ViewBase actionBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 187));
                if (actionBase instanceof AnimatedNativeView) {
                    this.actionView = (AnimatedNativeView) actionBase;
                    // The action view provides the sourceAppend passed to show and click reports,
                    // and it receives this object as its click listener.
                    this.sourceAppend = this.actionView.getSource();
                    this.actionView.setClickListener(this);
                    ViewBase anchor = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 185));
                    this.actionView.bind(this.adModel, anchor);
                }
            }
            AdContainer adContainer = this.adContainer;
            if (adContainer != null) {
                VafContext vafContext = adContainer.getVafContext();
                if (vafContext != null) {
                    // Registering as event processor 0 routes template events to process(); the
                    // view is added and playback started only after that.
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    setupVideo(adModel);
                }
            }
        }
    }

    /**
     * A button action runs the full click with clickListener and grants the reward; any other type
     * runs the default click. onAdClick fires in both cases.
     */
    public void onCardButtonClick(int x, int y, int type, AdModel adModel, ClickArea clickArea) {
        boolean autoDownload = AppUtils.shouldAutoDownload(adModel);
        if (type == CardViewBase.ACTION_BUTTON_CLICK) {
            handleClick(new ClickInfo().setAutoDownload(autoDownload).setTriggerType(4).setButtonType(1).setActionType(1).setX(x).setY(y).setClickArea(clickArea), false, type, this.clickListener);
            grantReward();
        } else {
            handleDefaultClick(new ClickInfo().setAutoDownload(autoDownload).setTriggerType(4).setButtonType(1).setActionType(1).setX(x).setY(y).setClickArea(clickArea));
        }
        UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
        if (unifiedVivoRewardVideoAdListener != null) {
            unifiedVivoRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Sets isClosed first so showSkipTip stays quiet. Without a landing page: reward ads open the
     * end card automatically, app ads open the landing flow and finish, and others show the
     * default end card and report a failure. With one, a web view opens and the ad closes.
     */
    private void showEndPage(AdModel adModel) {
        AnimatedNativeView animatedNativeView = this.actionView;
        if (animatedNativeView != null) {
            animatedNativeView.release();
        }
        this.isClosed = true;
        if (TextUtils.isEmpty(adModel.getLandingPage())) {
            releaseVideo();
            if (this.isRewardAd) {
                showEndCard(true, 2);
            } else if (adModel.isAppAd()) {
                openLanding(true, 2);
                finishAd(true);
            } else {
                ViewBase viewBase = this.closeView;
                if (viewBase != null) {
                    viewBase.setVisibility(ViewBase.GONE);
                }
                this.endCardController.showDefault();
                String requestId = this.adRequestId;
                AdReportUtils.reportFailure(adModel, TextDecoding.decode(new byte[]{}, 154), requestId, "");
            }
        } else {
            releaseVideo();
            AdJumpUtils.startWebView(getContext(), adModel, false, false, this.backUrlInfo, this.adRequestId, -1, 1, this.adPosition, false, "", -1, false);
            closeAd();
        }
    }

    /**
     * The tip, divider and countdown all start hidden; the tip gets default text if the template
     * gave none.
     */
    private void bindCountdownViews(ViewBase root) {
        ViewBase tipBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 123));
        if (tipBase instanceof NativeText) {
            tipBase.setVisibility(ViewBase.GONE);
            this.tipText = (NativeText) tipBase;
            if (com.vivo.advv.TextUtils.isEmpty(this.tipText.getText())) {
                this.tipText.setText(StringDecoder.decode(new byte[]{}, 68));
            }
        }
        ViewBase dividerBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 116));
        if (dividerBase instanceof NativeLine) {
            dividerBase.setVisibility(ViewBase.GONE);
            this.divider = (NativeLine) dividerBase;
        }
        ViewBase countdownBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 218));
        if (countdownBase instanceof NativeText) {
            countdownBase.setVisibility(ViewBase.GONE);
            this.countdownText = (NativeText) countdownBase;
        }
    }

    /**
     * Only runs with a deep link; without one the five views are hidden. The rating is kept
     * between 4 and 5: 3.2 shows 4, 4.6 stays 4.6, 7 shows 5. The third view is hidden without a
     * deep link but never filled with one.
     */
    private void bindAppInfoViews(ViewBase root, AdModel adModel, Context context) {
        AdDeepLink adDeepLink = adModel.getDeepLinkValue();
        ViewBase viewBaseFindViewBaseByName = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 165));
        ViewBase viewBaseFindViewBaseByName2 = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 2));
        ViewBase viewBaseFindViewBaseByName3 = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 226));
        ViewBase viewBaseFindViewBaseByName4 = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 184));
        ViewBase viewBaseFindViewBaseByName5 = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 144));
        if (adDeepLink != null) {
            // the score is kept between 4 and 5
            float score = 5.0f;
            float lowerBound = 4.0f;
            float appScore = adDeepLink.getScore();
            if (!(appScore < 4.0f)) {
                lowerBound = appScore;
            }
            if (!(lowerBound > 5.0f)) {
                score = lowerBound;
            }
            if (viewBaseFindViewBaseByName instanceof AdRatingView) {
                ((AdRatingView) viewBaseFindViewBaseByName).setRating(score);
            }
            if (viewBaseFindViewBaseByName2 instanceof NativeText) {
                NativeText nativeText = (NativeText) viewBaseFindViewBaseByName2;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(String.valueOf(score));
                }
            }
            if (viewBaseFindViewBaseByName4 instanceof NativeText) {
                NativeText nativeText2 = (NativeText) viewBaseFindViewBaseByName4;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText2.getText())) {
                    // A download count is shown only when the template has no text and the count
                    // is not empty, with a fixed suffix appended.
                    String downloads = adDeepLink.getDownloads();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloads)) {
                        nativeText2.setText(downloads + TextDecoding.decode(new byte[]{}, 110));
                    }
                }
            }
            if (viewBaseFindViewBaseByName5 instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) viewBaseFindViewBaseByName5;
                if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(DrawableUtils.getDrawable(context,
                            TextDecoding.decode(new byte[]{}, 198)), true);
                }
            }
        } else {
            if (viewBaseFindViewBaseByName != null) {
                viewBaseFindViewBaseByName.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName2 != null) {
                viewBaseFindViewBaseByName2.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName3 != null) {
                viewBaseFindViewBaseByName3.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName4 != null) {
                viewBaseFindViewBaseByName4.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName5 != null) {
                viewBaseFindViewBaseByName5.setVisibility(ViewBase.GONE);
            }
        }
    }

    /**
     * Playback starts only when both a video URL and a player exist; the reload comes before
     * start. Without a URL, or with an ad style other than 9, playMode is forced to 0.
     */
    private void setupVideo(AdModel adModel) {
        AdVideoInfo videoInfo = adModel.getVideoInfo();
        this.videoUrl = "";
        if (videoInfo != null) {
            this.videoUrl = videoInfo.getVideoUrl();
            AdVideoView adVideoView = this.videoView;
            if (!TextUtils.isEmpty(this.videoUrl) && adVideoView != null) {
                adVideoView.setVideoId(videoInfo.getVideoUrl());
                adVideoView.setCoverUrl(videoInfo.getCoverUrl());
                adVideoView.setVideoScale(adModel.getVideoScale());
                adVideoView.setPlayPolicy(adModel.getPlayPolicy());
                adVideoView.setMute(this.isMuted);
                adVideoView.setPlaybackListener(this.videoListener);
                adVideoView.reload();
                adVideoView.start();
            }
        }
        if (adModel.getAdStyle() != 9 || TextUtils.isEmpty(this.videoUrl)) {
            this.playMode = 0;
        }
    }

    /**
     * Without app info all six views are hidden and nothing is filled. Otherwise each empty text
     * is filled; the file size is divided by 1024 with integer math, so 5242880 shows as 5120.
     */
    private void bindTextFields(ViewBase root, AdModel adModel) {
        ViewBase viewBaseFindViewBaseByName = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 219));
        ViewBase viewBaseFindViewBaseByName2 = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 141));
        ViewBase viewBaseFindViewBaseByName3 = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 42));
        ViewBase viewBaseFindViewBaseByName4 = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 218));
        ViewBase viewBaseFindViewBaseByName5 = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 209));
        ViewBase viewBaseFindViewBaseByName6 = root.findViewBaseByName(TextDecoding.decode(new byte[]{}, 65));
        if (!AdTypeChecker.hasAppInfo(adModel)) {
            if (viewBaseFindViewBaseByName != null) {
                viewBaseFindViewBaseByName.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName2 != null) {
                viewBaseFindViewBaseByName2.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName3 != null) {
                viewBaseFindViewBaseByName3.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName4 != null) {
                viewBaseFindViewBaseByName4.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName5 != null) {
                viewBaseFindViewBaseByName5.setVisibility(ViewBase.GONE);
            }
            if (viewBaseFindViewBaseByName6 != null) {
                viewBaseFindViewBaseByName6.setVisibility(ViewBase.GONE);
            }
            return;
        }
        AdDeepLink adDeepLink = adModel.getDeepLinkValue();
        if ((viewBaseFindViewBaseByName instanceof NativeText) && com.vivo.advv.TextUtils.isEmpty(((NativeText) viewBaseFindViewBaseByName).getText())) {
            ((NativeText) viewBaseFindViewBaseByName).setText(adDeepLink.getName());
        }
        if ((viewBaseFindViewBaseByName2 instanceof NativeText) && com.vivo.advv.TextUtils.isEmpty(((NativeText) viewBaseFindViewBaseByName2).getText())) {
            ((NativeText) viewBaseFindViewBaseByName2).setText(TextDecoding.decode(new byte[]{}, 209) + adDeepLink.getVersionName());
        }
        if ((viewBaseFindViewBaseByName3 instanceof NativeText) && com.vivo.advv.TextUtils.isEmpty(((NativeText) viewBaseFindViewBaseByName3).getText())) {
            ((NativeText) viewBaseFindViewBaseByName3).setText(adDeepLink.getFileSize() / 1024L + TextDecoding.decode(new byte[]{}, 174));
        }
        if ((viewBaseFindViewBaseByName4 instanceof NativeText) && com.vivo.advv.TextUtils.isEmpty(((NativeText) viewBaseFindViewBaseByName4).getText())) {
            ((NativeText) viewBaseFindViewBaseByName4).setText(StringDecoder.decode(new byte[]{}, 106));
        }
        if ((viewBaseFindViewBaseByName5 instanceof NativeText) && com.vivo.advv.TextUtils.isEmpty(((NativeText) viewBaseFindViewBaseByName5).getText())) {
            ((NativeText) viewBaseFindViewBaseByName5).setText(TextDecoding.decode(new byte[]{}, 175));
        }
        if ((viewBaseFindViewBaseByName6 instanceof NativeText) && com.vivo.advv.TextUtils.isEmpty(((NativeText) viewBaseFindViewBaseByName6).getText())) {
            ((NativeText) viewBaseFindViewBaseByName6).setText(adDeepLink.getDeveloper());
        }
    }

    /**
     * Builds a new dialog on every call and shows it with the given entry; without a model it does
     * nothing.
     */
    private void showFeedbackDialog(int entry) {
        if (this.adModel == null) {
            return;
        }
        FeedbackDialog dialog = this.feedbackDialog = new FeedbackDialog(getContext(), this.adModel, this.adRequestId);
        FeedbackDialog.DialogListener dialogListener = this.dialogListener;
        if (dialogListener != null) {
            dialog.setDialogListener(dialogListener);
        }
        Dialog shownDialog = this.feedbackDialog;
        if (shownDialog != null && !shownDialog.isShowing()) {
            this.feedbackDialog.show(entry);
        }
    }

    /**
     * Ignored once the Activity is finishing. clickMode 2 marks a download, the click is counted
     * on the model, the action handler runs with the listener, then the click is reported with the
     * given type.
     */
    private void handleClick(ClickInfo clickInfo, boolean auto, int clickType, AdActionHandler.AdActionListener adActionListener) {
        Context context = getContext();
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            boolean downloadAction = clickInfo.clickMode == 2;
            clickInfo.setRequestId(this.adRequestId).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setScene(1).setAdPosition(this.adPosition).setDownloadAction(downloadAction);
            this.adModel.recordClick();
            AdActionHandler.handleAdClickWithListener(context, this.adModel, clickInfo, adActionListener);
            reportClickInfo(clickInfo, auto, "", clickType);
        }
    }

    /**
     * A card action runs the full click and grants the reward; other types run the default click
     * with button and action type 2. onAdClick fires in both cases.
     */
    public void onCardClick(int x, int y, int type, AdModel adModel, ClickArea clickArea) {
        boolean autoDownload = AppUtils.shouldAutoDownloadOnCard(adModel);
        if (type == CardViewBase.ACTION_CARD_CLICK) {
            handleClick(new ClickInfo().setX(x).setY(y).setTriggerType(4).setButtonType(1).setActionType(1).setClickArea(clickArea).setAutoDownload(autoDownload), false, type, this.clickListener);
            grantReward();
        } else {
            handleDefaultClick(new ClickInfo().setX(x).setY(y).setTriggerType(4).setButtonType(2).setActionType(2).setClickArea(clickArea).setAutoDownload(autoDownload));
        }
        UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
        if (unifiedVivoRewardVideoAdListener != null) {
            unifiedVivoRewardVideoAdListener.onAdClick();
        }
    }

    public void showTip(String tip) {
        EndCardDialog endCardDialog = this.endCardDialog;
        if (endCardDialog != null) {
            endCardDialog.showTip(tip);
        }
    }

    /**
     * Negative arguments are ignored; otherwise the countdown is made visible and shows total
     * minus elapsed between a fixed prefix and suffix.
     */
    public void updateCountdown(long total, long elapsed) {
        if (total >= 0L && elapsed >= 0L) {
            ViewBase viewBase = this.countdownText;
            if (viewBase != null) {
                if (viewBase.getVisibility() != ViewBase.VISIBLE) {
                    this.countdownText.setVisibility(ViewBase.VISIBLE);
                }
                this.countdownText.setText(StringDecoder.decode(new byte[]{}, 125) + (total - elapsed)
                        + TextDecoding.decode(new byte[]{}, 47));
            }
        }
    }

    @Override
    public void onTapReport(ViewBase viewBase, boolean auto, String action, int rawX, int rawY, int x, int y) {
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickArea(ClickArea.CLICK);
        handleTemplateClick(null, clickInfo, action, this.sourceAppend, this.clickListener);
    }

    /**
     * The ratio and type are not used; the click differs from onTapReport only in being marked as
     * an interactive area.
     */
    @Override
    public void onTapReportWithRatio(ViewBase viewBase, boolean auto, String action, int type, double ratio, int rawX, int rawY, int x, int y) {
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickArea(ClickArea.INTERACTIVE);
        handleTemplateClick(null, clickInfo, action, this.sourceAppend, this.clickListener);
    }

    /**
     * No touch position is known here, so -999 stands for every coordinate.
     */
    @Override
    public void onTemplateTap(ViewBase view, AdTemplate template, boolean auto) {
        String actionParamString = VafUtils.getActionParamString(view);
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickArea(ClickArea.INTERACTIVE);
        handleTemplateClick(template, clickInfo, actionParamString, this.sourceAppend, this.clickListener);
    }

    /**
     * onAdClick fires before the Activity check, so the listener hears about a click even when the
     * Activity is finishing and no action follows.
     */
    private void handleTemplateClick(AdTemplate adTemplate, ClickInfo clickInfo, String action, String sourceAppend, AdActionHandler.AdActionListener adActionListener) {
        UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener = this.rewardVideoAdListener;
        if (unifiedVivoRewardVideoAdListener != null) {
            unifiedVivoRewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            clickInfo.setTriggerType(-1).setButtonType(-1).setRequestId(this.adRequestId).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setScene(1).setAdPosition(this.adPosition).setDownloadAction(false);
            this.adModel.recordClick();
            this.openResult = AdActionHandler.handleAdClickWithListener(context, this.adModel, clickInfo, adActionListener);
            reportTemplateClick(adTemplate, clickInfo, action, TextDecoding.decode(new byte[]{}, 159), -1, sourceAppend);
        }
    }

    /**
     * Completing the task keyed by startTime comes first, then the template click report and the
     * detailed click report with openResult.
     */
    public void reportTemplateClick(AdTemplate adTemplate, ClickInfo clickInfo, String action, String str2, int position, String sourceAppend) {
        AdTaskScheduler.getInstance().completeTask(this.startTime);
        AdReporter2.reportWithTemplate(this.adModel, AdClickType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, adTemplate, this.adRequestId, clickInfo.clickArea, null);
        clickInfo.setRequestId(this.adRequestId).setOpenResult(this.openResult).setAdId(this.adId).setScene(1);
        AdReportUtils.reportClick(this.adModel, clickInfo, action, String.valueOf(AdChannel.DEFAULT), str2, position, sourceAppend);
    }

    /**
     * The sensor values travel in the template's start and end fields; the task keyed by startTime
     * is completed before the reports.
     */
    public void reportClickInfo(ClickInfo clickInfo, boolean auto, String extra, int clickType) {
        AdTaskScheduler.getInstance().completeTask(this.startTime);
        AdTemplate adTemplate = new AdTemplate(this.adModel.getAssetB());
        adTemplate.setStart(clickInfo.sensorX);
        adTemplate.setEnd(clickInfo.sensorY);
        AdReporter2.reportWithTemplate(this.adModel, AdClickType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, adTemplate, this.adRequestId, clickInfo.clickArea, null);
        AdModel adModel2 = this.adModel;
        Map<String, String> map = new HashMap<>();
        if ((clickType == 3 || clickType == 4 || clickType == CardViewBase.ACTION_BUTTON_CLICK || clickType == CardViewBase.ACTION_CARD_CLICK) && adModel2 != null && adModel2.getConfig() != null && adModel2.getConfig().getCardType() == 1) {
            List<AdButtonInfo> buttons = adModel2.getConfig().getButtons();
            if (buttons != null && buttons.size() > 0) {
                AdButtonInfo adButtonInfo = buttons.get(0);
                if (adButtonInfo != null) {
                    int count = adButtonInfo.getCount();
                    if (clickType != CardViewBase.ACTION_BUTTON_CLICK && clickType != CardViewBase.ACTION_CARD_CLICK) {
                        if (count > 0) {
                            map.put(StringDecoder.decode(new byte[]{}, 135), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        map.put(StringDecoder.decode(new byte[]{}, 63), String.valueOf(10));
                    }
                }
            }
        }
        if (clickType == CardViewBase.ACTION_BUTTON_CLICK) {
            map.put(StringDecoder.decode(new byte[]{}, 209), String.valueOf(0));
        } else if (clickType == CardViewBase.ACTION_CARD_CLICK) {
            map.put(TextDecoding.decode(new byte[]{}, 232), String.valueOf(1));
        }
        // openResult is the value stored by the last template click, not one produced by this
        // click.
        clickInfo.setOpenResult(this.openResult).setRequestId(this.adRequestId).setAdId(this.adId).setScene(1);
        AdReportUtils.reportClickEvent(this.adModel, -1, clickInfo, String.valueOf(AdChannel.DEFAULT), auto, extra, -999);
    }

    @Override
    public void onStop() {
    }
}
