/*
 * Hosts a web page inside a host Activity for account login, logout and payment flows, and lets
 * that page call back into the SDK through a JavaScript bridge. onCreate builds the views, sets up
 * the WebView and its clients, reads the action type and URL from the launch params, and loadUrl
 * adds the JsBridge only when the URL passes the host check. Every bridge method except close
 * re-checks trustedUrl, which loadUrl and shouldOverrideUrlLoading update as the page navigates.
 * The loggedIn flag, set by the bridge, and actionType decide in onDestroy which result is sent.
 */
package com.vivo.unionsdk.net;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivity;
import app.ui.widget.LayoutUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the host Activity passed to the constructor; the static accessors below let the anonymous
 * and inner classes reach its private state.
 */
public class WebPageActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView messageView;
    private WebView webView;

    /**
     * The URL that loadUrl really loaded, with its extra param appended; onVivoAccountLogout uses
     * it again to report device info.
     */
    private String currentUrl;

    /**
     * Set only by the bridge's onVivoAccountLogin; if it is still false when a login page
     * (actionType 0) is destroyed, dispatchResult sends a failure result.
     */
    private boolean loggedIn;
    /**
     * Last URL the page was allowed to reach. It is volatile because bridge methods read it on the
     * WebView's JavaScript thread while shouldOverrideUrlLoading writes it on the UI thread.
     */
    private volatile String trustedUrl;

    /**
     * -1 means no action; dispatchResult treats 0 as login and 1 as pay. It stays -1 when the
     * launch param is missing or not a number.
     */
    private int actionType = -1;
    /**
     * When true, pressing back with no WebView history ends the whole process before the base
     * class handles back.
     */
    private boolean killProcessOnBack = false;

    /**
     * 用来标记是否clearHistory()
     */
    private boolean clearHistoryPending;

    public WebPageActivity(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Stacks three views in a RelativeLayout: the WebView filling it, a full-size message view
     * above it that stays hidden until a load error, and a 2dp horizontal progress bar on top.
     * Later views draw over earlier ones, which is why this order is needed.
     * SOFT_INPUT_ADJUST_RESIZE lets the page shrink when the keyboard opens.
     */
    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.messageView = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(this.messageView, layoutParams);
        this.messageView.setText(StringDecoder.decode(new byte[]{}, 133));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, so the message fully covers the failed page
        // below it.
        this.messageView.setBackgroundColor(-1);
        this.messageView.setGravity(Gravity.CENTER);
        this.messageView.setVisibility(View.GONE);
        // Tapping the error message hides it and reloads the page
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the message is hidden, returning false lets the WebView handle touches as
                // usual. While it is shown, every event is consumed so the failed page can't be
                // used, and only ACTION_UP hides the message and reloads.
                if (WebPageActivity.getMessageView(WebPageActivity.this).getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    WebPageActivity.getMessageView(WebPageActivity.this).setVisibility(View.GONE);
                    if (WebPageActivity.getWebView(WebPageActivity.this) != null) {
                        WebPageActivity.getWebView(WebPageActivity.this).reload();
                    }
                }
                return true;
            }
        });
        this.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        relativeLayout.addView(this.progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(this.activity, 2.0f)));
        this.activity.setContentView(relativeLayout);
    }

    /**
     * Must run before loadUrl so the clients and settings are in place before the first page
     * starts loading.
     */
    private void initWebSettings() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 29));
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        // This second call replaces the LOAD_DEFAULT set above, so pages are fetched from the
        // network and not from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Clears these interface names from the WebView before any page runs; the JsBridge is
        // added only later, in loadUrl.
        this.webView.removeJavascriptInterface(TextDecoding.decode(new byte[]{}, 253));
        this.webView.removeJavascriptInterface(TextDecoding.decode(new byte[]{}, 234));
        this.webView.removeJavascriptInterface(TextDecoding.decode(new byte[]{}, 226));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                if (WebPageActivity.isClearHistoryPending(WebPageActivity.this) && WebPageActivity.getWebView(WebPageActivity.this) != null) {
                    WebPageActivity.setClearHistoryPending(WebPageActivity.this, false);
                    WebPageActivity.getWebView(WebPageActivity.this).clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String decode = TextDecoding.decode(new byte[]{}, 157);
                LOG.d(TextDecoding.decode(new byte[]{}, 150), decode + url);
                WebPageActivity.getProgressBar(WebPageActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                WebPageActivity.getProgressBar(WebPageActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 126));
                WebPageActivity.getMessageView(WebPageActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
                // Returning false for null lets the WebView deal with it in its usual way.
                if (targetUrl == null) {
                    return false;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 101) + targetUrl);
                if (URLUtil.isNetworkUrl(targetUrl)) {
                    // A network URL that fails UrlValidator is logged and swallowed: the page
                    // stays where it is.
                    if (!UrlValidator.isAllowedUrl(targetUrl)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 155));
                        return true;
                    }
                    // trustedUrl is updated before loading, so bridge calls from the new page are
                    // checked against the new URL and not against the first one.
                    WebPageActivity.setTrustedUrl(WebPageActivity.this, targetUrl);
                    String url = webView.getUrl();
                    LOG.d(TextDecoding.decode(new byte[]{}, 190), TextDecoding.decode(new byte[]{}, 81) + url);
                    // An empty current URL means nothing has loaded yet, so there is no page URL
                    // to send as a header.
                    if (TextUtils.isEmpty(url)) {
                        webView.loadUrl(targetUrl);
                    } else {
                        // The header value is the current page's URL after UrlHelpers.getPureUrl.
                        // If building it throws, the target loads with no headers.
                        HashMap<String, String> hashMap = new HashMap<>();
                        try {
                            hashMap.put(TextDecoding.decode(new byte[]{}, 89), UrlHelpers.getPureUrl(webView.getUrl()));
                            webView.loadUrl(targetUrl, hashMap);
                        } catch (Exception e2) {
                            LOG.d(TextDecoding.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 56), e2);
                            webView.loadUrl(targetUrl);
                        }
                    }
                    return true;
                }
                // Non-network schemes are handed to another app
                String decode = TextDecoding.decode(new byte[]{}, 82);
                // startActivity throws when no app handles the scheme; the error is logged, and
                // true is still returned so the WebView does not try the URL itself.
                try {
                    Intent intent = new Intent(decode, Uri.parse(targetUrl));
                    WebPageActivity.getBrowserActivity(WebPageActivity.this).startActivity(intent);
                } catch (Exception e3) {
                    LOG.d(TextDecoding.decode(new byte[]{}, 238), e3.getMessage());
                }
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default max of
                // 100.
                WebPageActivity.getProgressBar(WebPageActivity.this).setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to Helpers.openByBrowser. If the download URL is the page the
                // WebView now shows, goBack steps back so the WebView isn't left on that URL.
                Helpers.openByBrowser(WebPageActivity.getDownloadActivity(WebPageActivity.this), url);
                if (TextUtils.equals(url, WebPageActivity.getWebView(WebPageActivity.this).getUrl())) {
                    WebPageActivity.getWebView(WebPageActivity.this).goBack();
                }
            }
        });
    }

    /**
     * Called from onDestroy. For login (0), result code 1 is sent only when onVivoAccountLogin
     * never ran. For pay (1), finishPay runs only while a payment is still in progress. Any other
     * type, including -1, sends nothing.
     */
    private void dispatchResult() {
        int type = this.actionType;
        if (type == 0) {
            if (!this.loggedIn) {
                LoginManager.getInstance().notifyAccountResult(1, null, -1);
            }
        } else if (type == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().finishPay((Context) this.activity);
        }
    }

    /**
     * Each Activity accessor here returns the same host activity; they differ only in the caller
     * that uses them.
     */
    public static Activity getAntiAddictionActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    public static String getCurrentUrl(WebPageActivity webPageActivity) {
        return webPageActivity.currentUrl;
    }

    public static Activity getDownloadActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    public static Activity getLoginActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    public static Activity getLogoutActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    public static TextView getMessageView(WebPageActivity webPageActivity) {
        return webPageActivity.messageView;
    }

    public static Activity getPayActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    public static ProgressBar getProgressBar(WebPageActivity webPageActivity) {
        return webPageActivity.progressBar;
    }

    public static Activity getSecretActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    public static String getTrustedUrl(WebPageActivity webPageActivity) {
        return webPageActivity.trustedUrl;
    }

    public static WebView getWebView(WebPageActivity webPageActivity) {
        return webPageActivity.webView;
    }

    /**
     * Setters return the value they assign.
     */
    public static boolean setLoggedIn(WebPageActivity webPageActivity, boolean loggedIn) {
        webPageActivity.loggedIn = loggedIn;
        return loggedIn;
    }

    public static String setTrustedUrl(WebPageActivity webPageActivity, String trustedUrl) {
        webPageActivity.trustedUrl = trustedUrl;
        return trustedUrl;
    }

    public static boolean setClearHistoryPending(WebPageActivity webPageActivity, boolean pending) {
        webPageActivity.clearHistoryPending = pending;
        return pending;
    }

    public static Activity getBrowserActivity(WebPageActivity webPageActivity) {
        return webPageActivity.activity;
    }

    /**
     * Lets the bridge call the private isWhitelistedUrl.
     */
    public static boolean isAllowedUrl(WebPageActivity webPageActivity, String url) {
        return webPageActivity.isWhitelistedUrl(url);
    }

    public static boolean isClearHistoryPending(WebPageActivity webPageActivity) {
        return webPageActivity.clearHistoryPending;
    }

    /**
     * Returns the key field from the base class; onVivoAccountLogin saves the plugin info under
     * it.
     */
    public static String getKey(WebPageActivity webPageActivity) {
        return webPageActivity.key;
    }

    /**
     * Null or empty text leaves actionType at -1. Non-numeric text is logged and also leaves it
     * unchanged. For example, "1" sets it to 1, the pay case in dispatchResult.
     */
    private void setActionType(String typeText) {
        try {
            if (!TextUtils.isEmpty(typeText)) {
                this.actionType = Integer.valueOf(typeText).intValue();
            }
        } catch (NumberFormatException e2) {
            LOG.i(StringDecoder.decode(new byte[]{}, 41), e2.toString());
        }
    }

    private boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] hostSuffixes = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LOG.d(StringDecoder.decode(new byte[]{}, 111), TextDecoding.decode(new byte[]{}, 59) + host);
        if (host.contains(StringDecoder.decode(new byte[]{}, 34))) {
            return false;
        }
        for (int i2 = 0; i2 < 2; i2++) {
            if (host.endsWith(hostSuffixes[i2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty URLs are ignored. A URL that fails isWhitelistedUrl loads nothing and removes an
     * interface name. An allowed URL gets the JsBridge, an extra query param, a device-info report
     * for the final URL, and becomes trustedUrl so the bridge checks pass on the first page.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isWhitelistedUrl(url)) {
            if (this.webView != null) {
                this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 191));
            }
            return;
        }
        if (this.webView != null) {
            // The interface is added before loadUrl so that it is present for the page that
            // loadUrl starts.
            this.webView.addJavascriptInterface(new JsBridge(), TextDecoding.decode(new byte[]{}, 57));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 169), TextDecoding.decode(new byte[]{}, 52));
            this.currentUrl = UrlHelpers.appendParams(url, hashMap);
            CookieUtils.reportDeviceInfo(this.activity, this.currentUrl);
            // trustedUrl gets the final URL with the param appended, the same string that is
            // loaded.
            this.trustedUrl = this.currentUrl;
            this.webView.loadUrl(this.currentUrl);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else if (this.killProcessOnBack) {
            Helpers.killCurrentProcess();
            return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initWebSettings();
        setActionType(this.params.get(TextDecoding.decode(new byte[]{}, 55)));
        loadUrl(this.params.get(TextDecoding.decode(new byte[]{}, 36)));
        // killProcessOnBack is parsed only when the guard param is non-empty. parseBoolean gives
        // true only for "true", in any case, so any other text leaves it false.
        if (!TextUtils.isEmpty(this.params.get(TextDecoding.decode(new byte[]{}, 191)))) {
            this.killProcessOnBack = Boolean.parseBoolean(this.params.get(StringDecoder.decode(new byte[]{}, 4)));
        }
    }

    @Override
    public void onDestroy() {
        // dispatchResult runs first, while loggedIn and actionType still hold the page's final
        // state.
        dispatchResult();
        // The WebView is taken out of its parent before destroy() and then nulled, so later
        // callbacks that null-check it skip their work.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public void onResume() {
        try {
            if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e2) {
            LOG.e(TextDecoding.decode(new byte[]{}, 98), TextDecoding.decode(new byte[]{}, 66) + e2.getMessage());
        }
    }

    /**
     * These methods are called from page JavaScript on a WebView background thread, so UI changes
     * are posted or sent to the UI thread. Most of them send any Throwable to CrashReporter
     * instead of letting it reach the page.
     */
    public class JsBridge {

        @JavascriptInterface
        public void addAccountSecretParam(String str) {
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    CookieUtils.syncCookieParams(WebPageActivity.getSecretActivity(WebPageActivity.this), str);
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(TextDecoding.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 134));
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    CookieUtils.clearAllCookies();
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int i) {
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    if (i == 0) {
                        if (WebPageActivity.getWebView(WebPageActivity.this) != null) {
                            WebPageActivity.getWebView(WebPageActivity.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    WebPageActivity.getWebView(WebPageActivity.this).clearHistory();
                                }
                            });
                        }
                    } else {
                        WebPageActivity.setClearHistoryPending(WebPageActivity.this, true);
                    }
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageActivity.this.finish();
        }

        @JavascriptInterface
        public void doAntiAddiction(String str, boolean z) {
            LOG.i(TextDecoding.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 243));
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    AntiAddictionManager.getInstance().doAntiAddiction(WebPageActivity.getAntiAddictionActivity(WebPageActivity.this).getApplicationContext(), str, z);
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    Helpers.killCurrentProcess();
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    return "";
                }
                return UnionSdkManager.getInstance().getCurrentAccountId();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
                return "";
            }
        }

        @JavascriptInterface
        public void onPayResult(int i, String str, String str2) {
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    PayManager.getInstance().setPayResult(i, str, str2);
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String str) {
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    // Set before finish is posted, so dispatchResult in onDestroy sees true and
                    // sends no failure result.
                    WebPageActivity.setLoggedIn(WebPageActivity.this, true);
                    final String cookie2 = CookieUtils.getCookie2(str);
                    final PluginInfo parseTradeInfo = CookieUtils.parseTradeInfo(str);
                    LoginManager.getInstance().setAccountInfo(parseTradeInfo);
                    PluginManager.getInstance().savePlugin(WebPageActivity.getKey(WebPageActivity.this), parseTradeInfo, null);
                    ThreadUtils.runOnUiThread(new SafetyTask() {
                        @Override
                        public void doTask() {
                            LoginManager.getInstance().notifyAccountResult(0, parseTradeInfo, -1);
                            PayManager.getInstance().setOrderInfo(str);
                            WebPageActivity.this.finish();
                        }
                    });
                    ThreadUtils.runOnWorkerThread(new SafetyTask() {
                        @Override
                        public void doTask() {
                            AccountCookieManager.getInstance(WebPageActivity.getLoginActivity(WebPageActivity.this)).encryptAndSaveCookie(parseTradeInfo, cookie2);
                        }
                    });
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int i) {
            try {
                if (WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    if (i == 1) {
                        clearAllCookie();
                        if (WebPageActivity.getWebView(WebPageActivity.this) != null) {
                            CookieUtils.reportDeviceInfo(WebPageActivity.getLogoutActivity(WebPageActivity.this), WebPageActivity.getCurrentUrl(WebPageActivity.this));
                        }
                    }
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String str, String str2) {
            try {
                if (!WebPageActivity.isAllowedUrl(WebPageActivity.this, WebPageActivity.getTrustedUrl(WebPageActivity.this))) {
                    return;
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
                return;
            }
            String decode = TextDecoding.decode(new byte[]{}, 207);
            try {
                LOG.d(decode, TextDecoding.decode(new byte[]{}, 216) + str + TextDecoding.decode(new byte[]{}, 131) + str2);
                PayManager.getInstance().resumePay(WebPageActivity.getPayActivity(WebPageActivity.this));
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }
    }
}
