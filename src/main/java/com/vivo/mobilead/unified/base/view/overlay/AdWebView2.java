/*
 * Shows an ad's web content in one of two modes, interactive or smart-H5, chosen by the flags set
 * before bindAd. bindAd stores the ad context, calls setupWebView to pick the JavaScript bridges
 * and attach a WebViewClient, then loads either the interactive config URL or the landing URL with
 * an orientation parameter added. In smart-H5 mode the page calls DownloadBridge, which sends the
 * click through AdActionHandler or handleDownloadRequest and then reports it through reportShow;
 * in interactive mode adJsInterface handles clicks and passes the result to WebCallback. Window
 * focus sets a visibility flag that the page can read, and a main-thread handler runs an exposure
 * check every second while interaction is resumed.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.net.AdTypeChecker;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.unified.base.view.bridge.AdJsBridgeBase;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.model.AdReportModel;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.CacheFileUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.OpenResult;
import app.util.Logger;
import com.vivo.mobilead.util.broadcast.BroadcastPayload;
import com.vivo.mobilead.util.broadcast.ClickHandler;
import com.vivo.mobilead.util.broadcast.ClickListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView2 extends CommonWebView implements IView, S5View {

    /**
     * Exposed to the page only in smart-H5 mode, and its state is set only through setPreloadFlag.
     */
    private PreloadHelper preloadHelper = new PreloadHelper();


    /**
     * Mode flags read once by setupWebView and again by most methods, so they must be set before
     * bindAd; when both are true, interact wins.
     */
    private boolean interact = false;
    private boolean smartH5 = true;
    private AdModel adInfo;
    private String posId;
    private int adPosition;
    private int actionType;
    private BackUrlInfo backUrlInfo;
    /**
     * Starts as whether the view is VISIBLE when the field is initialised; after that only window
     * focus changes update it, not visibility changes.
     */
    private boolean visible = !(getVisibility() != VISIBLE);

    private WebCallback webCallback;
    private Context context;
    /**
     * Runs the exposure loop on the main thread; destroy sets it to null, so later pause and
     * resume calls post nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Passed to AdActionHandler.handleAdByState on the skip-load path; it defaults to 1 unless
     * setFrom changes it.
     */
    private int from = 1;
    /**
     * JS INTERACT VARS
     */
    private int interactState;

    private String presetText = StringDecoder.decode(new byte[]{}, 189);
    private String fallbackText = StringDecoder.decode(new byte[]{}, 85);
    private String extraText = StringDecoder.decode(new byte[]{}, 163);

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * adInfo must be non-null, because both mode branches call it directly. In interactive mode
     * the config URL loads only when the config and its URL exist, and then a paused-visibility
     * message and an unmute message follow as further loadUrl calls. If neither flag is set, only
     * setupWebView runs and nothing is loaded.
     */
    public void bindAd(AdModel adInfo, String posId, BackUrlInfo backUrlInfo, int actionType, int adPosition) {
        this.adInfo = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        this.adPosition = adPosition;
        this.actionType = actionType;
        setupWebView(getContext(), adInfo);
        if (interact) {
            if (adInfo.getInteractConfig() != null && !TextUtils.isEmpty(adInfo.getInteractConfig().getUrl())) {
                loadUrl(adInfo.getInteractConfig().getUrl());
                pauseInteract();
                setMute(false);
            }
        } else if (smartH5) {
            String url = adInfo.getLandingUrl();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> urlMap = new HashMap<>();
                // Portrait adds the first key/value pair; any other orientation value, including
                // landscape, adds the second.
                int orientation = LayoutUtils.getOrientation(context);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    urlMap.put(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 236));
                } else {
                    urlMap.put(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 145));
                }
                url = AdTypeChecker.fillParams(url, urlMap);
            }
            // Checked again because an empty landing URL skips fillParams, and then nothing is
            // loaded at all, not even the placeholder.
            if (!TextUtils.isEmpty(url)) {
                // The preload state is set and the placeholder is queued before the real landing
                // URL, so the page starts from a known state.
                setPreloadFlag(1);
                loadPlaceholder();
                loadUrl(url);
            }
        }
    }

    /**
     * On API 11 to 18 it removes three named interfaces before adding its own. sourceType stays 1
     * unless the ad carries params, and it becomes the DownloadBridge scene used by ClickGuard.
     */
    private void setupWebView(Context context, final AdModel adInfo) {
        int sourceType = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 120));
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 97));
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 127));
        }
        if (adInfo != null && adInfo.getAdParams() != null) {
            sourceType = AdDisplayUtils.getSourceType(adInfo);
        }
        if (interact) {
            addJavascriptInterface(adJsInterface, StringDecoder.decode(new byte[]{}, 175));
        } else if (smartH5) {
            addJavascriptInterface(new DownloadBridge(this, sourceType), StringDecoder.decode(new byte[]{}, 143));
            addJavascriptInterface(preloadHelper, StringDecoder.decode(new byte[]{}, 144));
        }
        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Reports a counted event for each download the page starts: 0 when isClick() is
                // true, otherwise 1.
                AdReportUtils.reportAdEventWithCount(adInfo, posId, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adInfo) {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Runs on each visible commit, including the placeholder page, and injects the
                // script cached under the ad params' cache URL and name.
                if (smartH5 && adInfo != null && adInfo.getAdParams() != null) {
                    String js = CacheFileUtils.readCachedContent(context, adInfo.getAdParams().getCacheUrl(), adInfo.getAdParams().getCacheName());
                    view.evaluateJavascript(js, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // super runs first, so the base client finishes its own handling before the
                // callback learns the page is loaded.
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onPageError(description);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super decides whether to proceed or cancel; the callback only gets the error's
                // string form as its message.
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onPageError(String.valueOf(error));
                }
            }

        });
    }

    /**
     * Ignored outside smart-H5 mode; bindAd passes 1 just before it loads the placeholder.
     */
    public void setPreloadFlag(int preloadFlag) {
        if (smartH5) {
            preloadHelper.setState(preloadFlag);
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setInteract(boolean interact) {
        this.interact = interact;
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * The focus listener added here is removed both on detach and in destroy, so the observer does
     * not keep pointing at this view.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    @Override
    public void destroy() {
        // Takes the view out of its parent, clears its children, the focus listener and any
        // pending exposure checks, and nulls the handler before the base WebView is destroyed.
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 254));
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 180));
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 130));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        removeFocusListener();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * The IView methods here and below hand each layout and measure call straight to this View's
     * own methods.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void measureComponent(int withSpec, int heightSpec) {
        measure(withSpec, heightSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int withSpec, int heightSpec) {
        onMeasure(withSpec, heightSpec);
    }

    /**
     * Smart-H5 only; loads a fixed decoded URL, which bindAd queues ahead of the real landing
     * page.
     */
    public void loadPlaceholder() {
        if (smartH5) {
            String url = StringDecoder.decode(new byte[]{}, 34);
            loadUrl(url);
        }
    }

    /**
     * Shared by onAttachedToWindow and removeFocusListener; the same instance is needed for
     * removal to match.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

    private void removeFocusListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * 暂停H5
     */
    public void pauseInteract() {
        // Pending exposure checks are cancelled before the page is told it is hidden, so no check
        // runs after the pause.
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            sendVisibilityState(false);
        }
    }


    /**
     * 恢复H5
     */
    public void resumeInteract() {
        // Clearing before posting means repeated resume calls restart a single loop instead of
        // stacking several; the first check comes 1000 ms later.
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(visibilityRunnable, 1000);
            }

            sendVisibilityState(true);
        }
    }

    /**
     * Builds a small JSON message with a type field and the mute flag, wraps it between a decoded
     * prefix and suffix, and delivers it through loadUrl. If a put fails, whatever was already
     * built is still sent.
     */
    public void setMute(boolean mute) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 110));
                jsonObject.put(StringDecoder.decode(new byte[]{}, 64), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = jsonObject.toString();
            String url = StringDecoder.decode(new byte[]{}, 180) + jsonStr + StringDecoder.decode(new byte[]{}, 244);
            loadUrl(url);
        }
    }

    /**
     * Reschedules itself every 1000 ms for as long as the handler exists. It stops when
     * pauseInteract or resumeInteract clears pending callbacks, or when destroy nulls the handler.
     */
    private SafeRunnable visibilityRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onExposureCheck();
            }
            if (handler != null) {
                handler.postDelayed(visibilityRunnable, 1000);
            }
        }
    };

    /**
     * Uses the same loadUrl message format as setMute, carrying a type field and the visible flag;
     * it does nothing outside interactive mode.
     */
    public void sendVisibilityState(boolean visible) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 144));
                jsonObject.put(StringDecoder.decode(new byte[]{}, 111), visible);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = jsonObject.toString();
            String url = StringDecoder.decode(new byte[]{}, 254) + jsonStr + StringDecoder.decode(new byte[]{}, 237);
            loadUrl(url);
        }
    }

    /**
     * Bridge object for smart-H5 pages; scene is the sourceType from setupWebView, and webView is
     * this view, which is passed to ClickGuard.
     */
    public final class DownloadBridge {

        private int scene;

        private CommonWebView webView;

        public DownloadBridge(CommonWebView webView, int scene) {
            this.webView = webView;
            this.scene = scene;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                return AdDisplayUtils.resolveButtonText(context, adInfo);
            } catch (Exception e) {
                String msg = StringDecoder.decode(new byte[]{}, 204) + e.getMessage();
                Logger.w(StringDecoder.decode(new byte[]{}, 92), msg);
            }
            return "";
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // Each click first needs ClickGuard to allow it for this scene and view; a refused
            // click has no side effects at all.
            if (!ClickGuard.isAllowed(scene, webView)) {
                return;
            }
            // Registers clickListener for this ad so later broadcast payloads are routed to
            // ClickHandler.
            ClickHandler.register(adInfo, clickListener);
            interactState = -1;
            final boolean isDirectDownload = AppUtils.supportsDirectDownload(adInfo);
            final ClickInfo clickInfo = new ClickInfo()
                    .setPosId(posId)
                    .setAdPosition(adPosition)
                    .setActionType(actionType)
                    .setView(AdWebView2.this);
            // Ads that skip loading go through AdActionHandler; all others go through
            // handleDownloadRequest with the direct-download flag computed from the ad.
            if (AdActionHandler.shouldSkipAdLoad(adInfo)) {
                interactState = AdActionHandler.handleAdByState(context, adInfo, from, clickInfo);
            } else {
                clickInfo.setDirectDownload(isDirectDownload);
                interactState = handleDownloadRequest(clickInfo);
            }
            // This variant always reports click type 2, while the two-argument variant takes the
            // click type and the direct-download flag from the page.
            clickInfo
                    .setInteractState(interactState)
                    .setSlotType(-1)
                    .setClickType(2)
                    .setFieldKey(ClickConstants.AdFieldKey.WEB_VIEW);
            reportShow(clickInfo, StringDecoder.decode(new byte[]{}, 41));
        }

        @JavascriptInterface
        public void streamDownloadApp(int areaJS, boolean isDirectDownload) {
            if (!ClickGuard.isAllowed(scene, webView)) {
                return;
            }
            ClickHandler.register(adInfo, clickListener);
            interactState = -1;
            ClickInfo clickInfo = new ClickInfo()
                    .setPosId(posId)
                    .setAdPosition(adPosition)
                    .setActionType(actionType)
                    .setView(AdWebView2.this);
            if (AdActionHandler.shouldSkipAdLoad(adInfo)) {
                interactState = AdActionHandler.handleAdByState(context, adInfo, from, clickInfo);
            } else {
                clickInfo.setDirectDownload(isDirectDownload);
                interactState = handleDownloadRequest(clickInfo);
            }
            clickInfo.setInteractState(interactState)
                    .setFieldKey(ClickConstants.AdFieldKey.WEB_VIEW)
                    .setSlotType(-1)
                    .setClickType(areaJS);
            reportShow(clickInfo, StringDecoder.decode(new byte[]{}, 197));
        }

    }

    /**
     * Returns early if no ad is bound. Otherwise it sends a CLICK report with every coordinate set
     * to -999, then a click event that includes the button type and the given uid. The ClickInfo
     * action type is forced to 1 here, replacing the actionType set earlier.
     */
    private void reportShow(ClickInfo clickInfo, String uid) {
        if (adInfo == null) {
            return;
        }

        AdReporter2.reportWithPosition(adInfo, AdClickType.CLICK, -999, -999, -999, -999, -999, -999, -999, -999, posId, AdReportModel.AdFieldKey.WEB_VIEW, null);

        clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setInteractState(interactState).setPosId(posId).setTargetUrl(adInfo.getTargetUrl()).setActionType(1);
        int buttonType = AdDisplayUtils.resolveButtonType(context, adInfo);
        AdReportUtils.reportClickEvent(adInfo, buttonType, clickInfo, String.valueOf(BaseParser.AdChannel.WEB_VIEW), false, uid, -999);
    }

    /**
     * Handles a payload only when the view's context is an Activity; otherwise the payload is
     * dropped.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onPayload(BroadcastPayload payload) {
            Context context = getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            ClickHandler.handleClick(payload, adInfo, (Activity) context);
        }
    };

    /**
     * Returns 1 when the target opens or the installed app launches, 2 when it falls back to
     * handleAdClick, and -1 when there is neither a template count of 1 nor display config. For
     * example, with a template count of 1 and openAdTarget failing, the result is reported with
     * status 1 plus its code and message, and 2 is returned.
     */
    private int handleDownloadRequest(ClickInfo clickInfo) {
        AdAppInfo2 appInfo = adInfo.getDisplayConfig();
        AdBehavior adBehavior = adInfo.getTemplateConfig();
        String targetUrl = adInfo.getTargetUrl();
        clickInfo.setPosId(posId).setActionType(actionType);
        if (adBehavior != null && 1 == adBehavior.getCount()) {
            OpenResult openResult = AdJumpUtils.openAdTarget(context, adInfo, backUrlInfo, actionType);
            if (openResult.success) {
                AdReportUtils.reportAdAction(adInfo, 0, 0, "", posId, -1, -1, targetUrl);
                return 1;
            }
            AdJumpUtils.handleAdClick(getContext(), adInfo, clickInfo);
            AdReportUtils.reportAdAction(adInfo, 1, openResult.code, openResult.message, posId, -1, -1, targetUrl);
            return 2;
        }
        if (appInfo != null) {
            // The value from getVersionName() is used as the package identifier for both the
            // install check and the launch.
            if (AdJumpUtils.isPackageInstalled(getContext(), appInfo.getVersionName())) {
                AdReporter.reportAdShow(adInfo, StringDecoder.decode(new byte[]{}, 209), String.valueOf(actionType));
                AdJumpUtils.launchAppPackage(getContext(), appInfo.getVersionName(), adInfo, posId, String.valueOf(adPosition), String.valueOf(actionType));
                return 1;
            } else {
                //应用未安装
                AdJumpUtils.handleAdClick(getContext(), adInfo, clickInfo);
                return 2;
            }
        }
        return -1;
    }

    /**
     * Bridge object for interactive mode. Unlike DownloadBridge it has no ClickGuard check and no
     * reportShow call; it hands the handling state to WebCallback instead.
     */
    private AdJsBridgeBase adJsInterface = new AdJsBridgeBase() {

        @JavascriptInterface
        public void downloadApp() {
            boolean isDirectDownload = AppUtils.supportsDirectDownload(adInfo);
            ClickInfo clickInfo = new ClickInfo()
                    .setNeedToast(false).setPosId(posId).setTargetUrl(adInfo.getTargetUrl())
                    .setBackUrlInfo(backUrlInfo).setActionType(actionType).setAdPosition(adPosition)
                    .setView(AdWebView2.this);
            // The load flag is updated before the default click handling runs, so the handler sees
            // the updated ad.
            adInfo.updateLoadFlag();
            int state = AdActionHandler.handleAdClickDefault(AdWebView2.this.getContext(), adInfo, clickInfo);
            if (webCallback != null) {
                webCallback.onPageClick(state, isDirectDownload, ClickArea.WEB_VIEW);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only while the view is VISIBLE and its window last reported having focus.
            return getVisibility() == VISIBLE && visible;
        }

        @JavascriptInterface
        public void reportAdEvent(String eventKey, String eventData) {
            // Passes the page's event key and data to the custom report unchanged.
            AdReportUtils.reportAdCustom(adInfo, eventKey, eventData);
        }

    };

}
