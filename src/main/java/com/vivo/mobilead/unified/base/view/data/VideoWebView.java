/*
 * A web view that loads an ad page and links it to native video playback through a JavaScript
 * bridge. loadAd installs a page client and a JsBridge listener. The page then registers callback
 * ids for visibility, video state and a playback threshold, and asks for ad data, which makes the
 * view ready once the page has also finished loading. Native events, meaning visibility changes
 * from the view lifecycle and playback events from VideoPlaybackListener, become JsMessage
 * callbacks sent back through sendToJs, which posts the evaluation to the handler's thread. Page
 * requests to play, pause, release or convert go to the VideoBridge and AdsConvertListener set
 * from outside, and release2 detaches both.
 */
package com.vivo.mobilead.unified.base.view.data;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.ThreadUtils2;
import com.vivo.mobilead.video.VideoPlaybackListener;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebView extends CommonWebView implements S2View, VideoPlaybackListener {
    private JsBridge jsBridge;
    private boolean pageLoaded;
    /**
     * Holds the callback id the page registered for visibility updates. It stays null until the
     * page registers and is reset by each loadAd.
     */
    private String initScript;
    private AdsConvertListener convertListener;
    private VideoBridge videoBridge;
    private boolean loadError;
    /**
     * Set once ad data has been delivered to the page. Together with pageLoaded, it makes isReady
     * true.
     */
    private boolean pageReady;
    /**
     * Holds the last visibility value reported to the page, so that only changes are sent.
     */
    private boolean attached;
    /**
     * completionScript, thresholdMillis and thresholdReached form a one-shot trigger. The page
     * supplies a callback id and a threshold, and onVideoProgress fires the callback once when
     * progress reaches the threshold.
     */
    private String completionScript;
    private long thresholdMillis;
    private boolean thresholdReached;
    /**
     * Holds the callback id for video state updates. Each playback event is sent to it only when
     * it is non-null.
     */
    private String eventScript;
    private Handler handler;
    /**
     * Holds the most recent progress value from onVideoProgress, which pause, resume, completion
     * and error reports reuse. It is -1 until any progress arrives, so a pause before that reports
     * -1.
     */
    private long playPosition;
    private String labelText;
    private String titleText;
    private String hintText;

    public VideoWebView(Context context, boolean isWhole) {
        super(context, isWhole);
        // Bound to the looper of the thread that constructs the view. sendToJs posts here so that
        // evaluateJavascript runs on that thread instead of on bridge or pool threads.
        this.handler = new Handler();
        this.playPosition = -1L;
        this.labelText = StringDecoder.decode(new byte[0], 36);
        this.titleText = TextDecoding.decode(new byte[0], 190);
        this.hintText = TextDecoding.decode(new byte[0], 246);
    }

    public boolean isLoadError() {
        return this.loadError;
    }

    public boolean isReady() {
        // True only after both onPageFinished and a successful onGetAdsData have happened, in
        // either order.
        return this.pageLoaded && this.pageReady;
    }

    /**
     * Removes the view from its parent and drops its links to outside objects. With the bridge
     * listener cleared, later page calls are ignored. Pool tasks that are already queued find a
     * null videoBridge or convertListener and do nothing.
     */
    public void release2() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        JsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            jsBridge.setListener(null);
        }
        this.videoBridge = null;
        this.convertListener = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view counts as visible only when it is shown, its window has focus, its window is
        // visible and it is attached. All five lifecycle hooks run this same test and report only
        // when the result flips; for example, losing focus while shown sends HIDDEN once.
        boolean result = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (result != this.attached) {
            this.attached = result;
            notifyVisibilityChanged(result);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean result = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (result != this.attached) {
            this.attached = result;
            notifyVisibilityChanged(result);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Uses the visibility argument in place of getVisibility(); otherwise the test matches the
        // other hooks.
        boolean result = visibility == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (result != this.attached) {
            this.attached = result;
            notifyVisibilityChanged(result);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        boolean result = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (result != this.attached) {
            this.attached = result;
            notifyVisibilityChanged(result);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean result = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (result != this.attached) {
            this.attached = result;
            notifyVisibilityChanged(result);
        }
    }

    @Override
    public void onVideoPrepared() {
        // Playback events reach the page only after it has registered a state callback. Prepared
        // and start report position 0, while the later events report the last progress value.
        if (this.eventScript != null) {
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.PREPARED, 0L).toJson())).setCallbackId(this.eventScript));
        }
    }

    @Override
    public void onVideoBuffering() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onVideoStart() {
        if (this.eventScript != null) {
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.PLAYING, 0L).toJson())).setCallbackId(this.eventScript));
        }
    }

    @Override
    public void onVideoPause() {
        if (this.eventScript != null) {
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.PAUSED, this.playPosition).toJson())).setCallbackId(this.eventScript));
        }
    }

    @Override
    public void onVideoResume() {
        if (this.eventScript != null) {
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.PLAYING, this.playPosition).toJson())).setCallbackId(this.eventScript));
        }
    }

    @Override
    public void onVideoCompletion() {
        if (this.eventScript != null) {
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.COMPLETED, this.playPosition).toJson())).setCallbackId(this.eventScript));
        }
    }

    // Tells the page whether the view is currently visible to the user.
    private void notifyVisibilityChanged(boolean visibility) {
        // Without a registered callback the change is dropped. attached has already been updated,
        // so the same state is not re-sent when the page registers later.
        if (this.initScript != null) {
            JsMessage notification = new JsMessage();
            notification.setCallbackId(this.initScript);
            notification.setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VisibilityState(visibility ? JsMessage.Visibility.VISIBLE : JsMessage.Visibility.HIDDEN).toJson()));
            notification.setKind(JsMessage.Kind.CALLBACK);
            sendToJs(notification);
        }
    }

    public void loadAd(AdModel model, final String htmlUrl) {
        // A shake config is required because its URL is what gets loaded and its JSON is what
        // onGetAdsData returns.
        if (model == null || model.getShakeConfig() == null) {
            return;
        }
        this.isCookieAccess = model.getAdParams().isSkipEnabled();
        // Clearing these makes isReady false until the new page finishes loading, and forgets the
        // previous page's visibility callback.
        this.pageLoaded = false;
        this.initScript = null;
        // Color 0 is fully transparent, so whatever is behind the view shows through until the
        // page paints.
        setBackgroundColor(0);
        setWebViewClient(new AdWebViewClient(getContext(), this, this, model.isFullScreen(), false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                VideoWebView.this.pageLoaded = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Flags the failure for isLoadError and reports it with the model and the page
                // URL.
                VideoWebView.this.loadError = true;
                AdReportUtils.reportAdLoadError(model, htmlUrl, 4, 2);
            }
        });
        JsBridge jsBridge = new JsBridge();
        this.jsBridge = jsBridge;
        jsBridge.setListener(new JsBridge.JsBridgeListener() {
            @Override
            public void onSetVideoState(final ParsedJsonInfo info) {
                // Runs on the cached pool rather than the bridge thread. The state value defaults
                // to -1 when missing: 0 calls play, 1 calls pause, and -1 or any other number does
                // nothing.
                ThreadUtils2.executeOnCachedPool(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = info.getData();
                        int value = JsonParserUtil.getInt(TextDecoding.decode(new byte[0], 84), jsonObject, -1);
                        if (value == 0) {
                            if (VideoWebView.this.videoBridge != null) {
                                VideoWebView.this.videoBridge.play();
                                return;
                            }
                            return;
                        }
                        if (value == 1 && VideoWebView.this.videoBridge != null) {
                            VideoWebView.this.videoBridge.pause();
                        }
                    }
                });
            }

            @Override
            public void onSendTrack(ParsedJsonInfo info) {
                JSONObject jsonObject = info.getData();
                // Forwards the event type and an optional data object to the reporter. A missing
                // data object is sent as an empty string.
                String type = JsonParserUtil.getString(TextDecoding.decode(new byte[0], 7), jsonObject);
                JSONObject jsonObject2 = info.getData();
                JSONObject reportData = JsonParserUtil.getObject(StringDecoder.decode(new byte[0], 199), jsonObject2);
                String reportDataStr = reportData != null ? reportData.toString() : "";
                AdReporter2.reportWithTitle(model, AdClickType.WEB_TRACK, htmlUrl, type, reportDataStr, null, null);
            }

            @Override
            public void onCloseWebview(ParsedJsonInfo info) {
                // Closing only releases the video through the bridge; the view itself stays in
                // place.
                ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (VideoWebView.this.videoBridge != null) {
                            VideoWebView.this.videoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void onRequestVideoCallback(ParsedJsonInfo info) {
                // Each request re-arms the trigger, so a new threshold can fire even if an earlier
                // one already has.
                VideoWebView.this.thresholdReached = false;
                VideoWebView.this.thresholdMillis = JsonParserUtil.getLong(TextDecoding.decode(new byte[0], 162), info.getData());
                VideoWebView.this.completionScript = info.getUrl();
            }

            @Override
            public void onRegisterVisibilityStateChange(ParsedJsonInfo info) {
                VideoWebView.this.initScript = info.getUrl();
            }

            @Override
            public void onGetAdsData(ParsedJsonInfo info) {
                try {
                    // When the config is absent, the empty string is rejected by new JSONObject
                    // with a JSONException, so that case also ends in the failure branch.
                    String shake = model.getShakeConfig() != null ? model.getShakeConfig().getConfigJson() : "";
                    JSONObject adsData = new JSONObject();
                    adsData.put(TextDecoding.decode(new byte[0], 214), new JSONObject(shake));
                    JsMessage notification = new JsMessage().setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, adsData)).setKind(JsMessage.Kind.CALLBACK).setCallbackId(info.getUrl());
                    VideoWebView.this.sendToJs(notification);
                    // pageReady is set only after the success callback has been queued.
                    VideoWebView.this.pageReady = true;
                } catch (JSONException e) {
                    // On failure the page gets a FAILURE callback with no data, and the view is
                    // flagged as a load error.
                    JsMessage notification2 = new JsMessage().setPayload(new JsMessage.Payload(JsMessage.Status.FAILURE, null)).setKind(JsMessage.Kind.CALLBACK).setCallbackId(info.getUrl());
                    VideoWebView.this.sendToJs(notification2);
                    VideoWebView.this.loadError = true;
                }
            }

            @Override
            public void onRegisterVideoStateChange(ParsedJsonInfo info) {
                VideoWebView.this.eventScript = info.getUrl();
            }

            @Override
            public void onAdsConvert(final ParsedJsonInfo info) {
                ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject jsonObject = info.getData();
                        // An isClick value of 0 is passed on as clicked true, and any other value
                        // as false.
                        int isClick = JsonParserUtil.getInt(TextDecoding.decode(new byte[0], 195), jsonObject);
                        if (VideoWebView.this.convertListener != null) {
                            VideoWebView.this.convertListener.onConvert(isClick == 0, new ClickInfo().setView(VideoWebView.this));
                        }
                    }
                });
            }
        });
        // The interface must be added before loadUrl, because the object is injected into the page
        // on its next load.
        addJavascriptInterface(this.jsBridge, StringDecoder.decode(new byte[0], 56));
        loadUrl(model.getShakeConfig().getUrl());
    }

    public void sendToJs(final JsMessage evaluateAction) {
        if (evaluateAction != null) {
            this.handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Wraps the built message between a fixed prefix and suffix and evaluates it
                    // with no result callback. A null message was already skipped before posting.
                    VideoWebView.this.evaluateJavascript(StringDecoder.decode(new byte[0], 198) + evaluateAction.build() + TextDecoding.decode(new byte[0], 75), null);
                }
            });
        }
    }

    @Override
    public void onVideoProgress(long currentSeconds, long videoDuration) {
        // The position is stored first so that later pause, resume, completion and error reports
        // carry it.
        this.playPosition = currentSeconds;
        if (this.eventScript != null) {
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.PLAYING, currentSeconds).toJson())).setCallbackId(this.eventScript));
        }
        // Fire the requested callback once when playback passes the threshold.
        if (!this.thresholdReached && this.completionScript != null && this.thresholdMillis > 0 && currentSeconds >= this.thresholdMillis) {
            this.thresholdReached = true;
            sendToJs(new JsMessage().setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, null)).setCallbackId(this.completionScript).setKind(JsMessage.Kind.CALLBACK));
        }
    }

    @Override
    public void onVideoError(int errorCode, int extra, String message) {
        if (this.eventScript != null) {
            // The failure reaches the page only as the ERROR play state with the last known
            // position. The error code, extra and message are not sent.
            sendToJs(new JsMessage().setKind(JsMessage.Kind.CALLBACK).setPayload(new JsMessage.Payload(JsMessage.Status.SUCCESS, new JsMessage.VideoState(JsMessage.PlayState.ERROR, this.playPosition).toJson())).setCallbackId(this.eventScript));
        }
    }

    /**
     * Sets the receiver for the page's play, pause and release requests. While it is null, those
     * requests are ignored.
     */
    public void setJSVideoBridge(VideoBridge bridge) {
        this.videoBridge = bridge;
    }

    public void setOnAdsConvertListener(AdsConvertListener listener) {
        this.convertListener = listener;
    }

    /**
     * Implemented outside this view to control the actual player. Its methods are called from
     * cached-pool threads.
     */
    public interface VideoBridge {
        void pause();

        void play();

        void release();
    }

    /**
     * Told when the page reports a conversion, with this view given as the click source.
     */
    public interface AdsConvertListener {
        void onConvert(boolean clicked, ClickInfo clickInfo);
    }
}
