/*
 * Hosts an HTML5 game in a WebView and links the page to the AdManager singleton for ads, exits
 * and analytics. onCreate sets up the lifecycle delegate, EventBus and AdManager, then checks the
 * WebView major version against an asset-defined floor. It then configures the WebView and loads
 * the URL from the launch intent. Page scripts call JsBridge, which mostly forwards to AdManager
 * and can reveal the game by hiding the loading image. Native code talks back through sendJsEvent,
 * evaluateJs and notifyAdEvent. Lifecycle callbacks send page events and report stay duration, and
 * webViewClosed stops a second report after destroyWebView.
 */
package com.game;

import tbs.x5.loader.TbsCoreLoader;
import app.navigation.ResultCallback;
import app.util.Logger;
import app.util.PrefsStore;
import app.di.AppContextHelper;
import app.config.remote.AppConfig;
import app.launch.AdManager;
import app.launch.ActivityLifecycleDelegate;
import app.launch.ServerConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.inapp.IInApp;
import com.android.hgj.start.IStart;
import com.braratra.WebViewActivity;
import com.xd.xxshsj.vivo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 游戏容器页，负责 WebView 加载、JS 通信和窗口可见性事件
 */
public class GameWebActivity extends Activity implements IInApp, LifecycleOwner, IStart {

    // 结果不使用，仅执行一次解码调用
    static {
        StringDecoder.decode(new byte[] {}, 78);
    }

    // 结果不使用，仅执行一次解码调用
    {
        // An instance initializer runs for every new Activity object before the constructor body,
        // so this call repeats on each creation.
        StringDecoder.decode(new byte[] {}, 41);
    }

    /** 当前打开的广告 ID */
    public static String currentAdId = "";
    /** WebView 失败弹窗与宿主 Activity */
    public AlertDialog alertDialog = null;
    /**
     * Set to this at the start of onCreate; JsBridge relies on it to reach the UI thread, so
     * bridge calls need onCreate to have run first.
     */
    public Activity hostActivity = null;
    /** 是否允许显示额外错误提示 */
    public boolean showExtTip = true;
    /**
     * Assigned in initAdManager during onCreate; the key handlers, onPause and onResume
     * dereference it without a null check, so it must be set before they run.
     */
    public AdManager adManager;
    /**
     * 是否已检查过 WebView 内核支持情况
     */
    public boolean webViewChecked;
    /** 上报停留时长时附带的页面标识 */
    public String currentPageId = "";
    /** 游戏加载图 */
    public ImageView loadingImage;
    /**
     * Bound from the layout in onCreate and shared by the handler, bridge, error dialogs and
     * lifecycle callbacks; some callers null-check it, others (onPause, onResume, evaluateJs,
     * notifyAdEvent) assume onCreate has set it.
     */
    public WebView webView;
    /** WebView 是否已关闭，避免重复统计 */
    public boolean webViewClosed = false;
    /**
     * Built with this Activity at construction; it supplies the Lifecycle returned by getLifecycle
     * and receives the forwarded create, start, resume, pause, stop, destroy, result and
     * new-intent calls.
     */
    public ActivityLifecycleDelegate lifecycleDelegate = new ActivityLifecycleDelegate(this);
    /**
     * 消息 1：轮询页面状态，满足条件后显示游戏；消息 2：仅移除自身
     */
    @SuppressLint("HandlerLeak") public Handler handler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Clears any queued copy so only one poll is pending; the callback re-sends
                    // message 1 after 300 ms until the page answers the expected value.
                    handler.removeMessages(1);
                    if (webView == null) {
                        return;
                    }
                    // evaluateJavascript exists only from KitKat on; below that the poll ends here
                    // and this path never shows the game.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(TextDecoding.decode(new byte[] {}, 153),

                                new ValueCallback<String>() {
                                    @Override public void onReceiveValue(String value) {
                                        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 32), TextDecoding.decode(new byte[] {}, 214) + value);

                                        // The page's answer is compared with a fixed decoded
                                        // value; any other result schedules the next poll 300 ms
                                        // later.
                                        if (!value.equals(StringDecoder.decode(new byte[] {}, 144))) {
                                            handler.sendEmptyMessageDelayed(1, 300);
                                        } else {
                                            showGame();
                                            // Drops a poll that may have been queued meanwhile,
                                            // once the game is visible.
                                            handler.removeMessages(1);
                                        }
                                    }
                                });
                    }
                    break;
                }
                case 2:
                    // Message 2 is sent 100 ms after onCreate and only removes pending copies of
                    // itself.
                    handler.removeMessages(2);
                    break;
            }
        }
    };

    /**
     * 显示游戏
     */
    public void showGame() {
        // The switch is posted to the WebView's queue so it runs on the UI thread even when
        // showGame is called from a JavascriptInterface method, which runs on a WebView background
        // thread.
        Runnable runnable = new Runnable() {
            @Override public void run() {
                webView.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        };

        // The null check happens before posting; the runnable reads the field again when it
        // actually runs.
        if (webView != null) {
            webView.post(runnable);
        }
    }

    /**
     * 释放
     */
    public final void releaseWebView(final WebView webView) {

        // Called from the error dialogs' positive button with the activity's webView field.
        if (webView == null) {
            return;
        }

        webView.removeAllViews();
        webView.destroy();
        // finish is requested before the dialog is dismissed; this class's finish override also
        // makes the loading image visible again.
        finish();
        alertDialog.dismiss();
    }

    public final void bindSdkCallback() {
        // Registers with the TbsCoreLoader singleton; a non-empty link it reports is loaded into
        // this WebView through loadGameUrl, while null or empty links are ignored.
        TbsCoreLoader.getInstance().setResultCallback(new ResultCallback() {
            @Override public void onResult(String selLink) {
                Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 57), StringDecoder.decode(new byte[] {}, 165) + selLink);
                if (!TextUtils.isEmpty(selLink)) {
                    loadGameUrl(selLink);
                }
            }
        });
    }

    /**
     * 配置 WebView 的各项参数
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) public final void configureWebView(WebView webView) {

        //WebView调试（仅可调试包）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the manifest's debuggable flag; this is a static setting,
            // so it applies to every WebView in the process.
            webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebSettings webSettings = webView.getSettings();
        //允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //启用或禁用WebView的支持缩放的内置扩展控件
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //设置WebView是否启用宽视口（wide viewport）模式
        webSettings.setUseWideViewPort(true);
        //禁用或启用WebView打开多个窗口的支持
        webSettings.setSupportMultipleWindows(false);
        //启用缓存
        webSettings.setAppCacheEnabled(true);
        //禁止file协议页面访问其它file协议的内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        //开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);
        //启用 javascript
        webSettings.setJavaScriptEnabled(true);
        //启用 web 数据库功能
        webSettings.setDatabaseEnabled(true);
        //启用或禁用WebView中的定位API（JavaScript Geolocation API）
        webSettings.setGeolocationEnabled(true);
        //设置插件（插件即plugin，比如flash插件）的状态,这里设置的是ON
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //启用或禁用WebView内Content URL访问的内容
        webSettings.setAllowContentAccess(true);
        //禁止 file 协议页面访问任意来源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Long.MAX_VALUE leaves the app cache size effectively uncapped.
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE);
        // Each path is a private app directory that getDir creates if absent, keeping cache,
        // database and geolocation data in separate folders.
        webSettings.setAppCachePath(this.getDir(StringDecoder.decode(new byte[] {}, 201), Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir(StringDecoder.decode(new byte[] {}, 50),
                Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir(TextDecoding.decode(new byte[] {}, 30), Context.MODE_PRIVATE).getPath());
        // This overrides the ON set earlier, so the plugin state that stays in force is ON_DEMAND.
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The client blocks in-page navigation, filters resource requests by URL prefix and turns
        // load errors into page events and dialogs.
        webView.setWebViewClient(new GameWebViewClient());

        //处理h5的回调
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[] {}, 94));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                // Page dialogs are answered with cancel and reported as handled, so no native
                // dialog appears; for confirm the script receives false.
                result.cancel();
                return true;
            }

            @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return false;
            }

            // WebChromeClient's default ConsoleMessage overload forwards to this older one, so
            // messages passed on by the super call below are logged here as well.
            @Override public void onConsoleMessage(String consoleText, int lineNumber, String sourceId) {
                Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 48), StringDecoder.decode(new byte[] {}, 226));
                String message = TextDecoding.decode(new byte[] {}, 250) + lineNumber + StringDecoder.decode(new byte[] {}, 105) + sourceId + StringDecoder.decode(new byte[] {}, 50) + consoleText;
                Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 62), message);
                super.onConsoleMessage(consoleText, lineNumber, sourceId);
            }

            @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 224), TextDecoding.decode(new byte[] {}, 203) + consoleMessage);
                // Level, line, source and text are read only after the null check; the super call
                // still runs for null.
                if (consoleMessage != null) {
                    String message = TextDecoding.decode(new byte[] {}, 202) + consoleMessage.messageLevel() + TextDecoding.decode(new byte[] {}, 13) + consoleMessage.lineNumber() + TextDecoding.decode(new byte[] {}, 226) + consoleMessage.sourceId() + StringDecoder.decode(new byte[] {}, 98) + consoleMessage.message();
                    Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 204), message);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    /**
     * Navigation, resource filtering and load errors for the game WebView; each error goes to the
     * page as an event and, when showExtTip is set, also into a modal dialog.
     */
    public class GameWebViewClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 4), TextDecoding.decode(new byte[] {}, 233));
            // Returning true for every URL drops navigations the page starts itself, such as link
            // clicks, so the page changes only when native code calls loadUrl.
            return true;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 223), StringDecoder.decode(new byte[] {}, 23));
        }

        @Override public void onPageFinished(WebView view, String url) {
            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 187), StringDecoder.decode(new byte[] {}, 172));
        }

        // 只放行指定前缀的请求，其余返回空响应
        @Nullable @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A URL starting with either decoded prefix loads normally; any other URL, and every
            // request below Lollipop, gets an empty response.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url.startsWith(StringDecoder.decode(new byte[] {}, 47)) || url.startsWith(TextDecoding.decode(new byte[] {}, 109))) {
                    return super.shouldInterceptRequest(view, request);
                }
            }
            // An empty WebResourceResponse with null MIME type, encoding and stream makes the
            // request complete with no data instead of being fetched.
            return new WebResourceResponse(null, null, null);
        }

        /**
         * Older string-based overload with its own two prefixes; its API check means URLs are
         * passed through only on Lollipop or later, and all others get the empty response.
         */
        @Nullable @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (url != null && (url.startsWith(StringDecoder.decode(new byte[] {}, 14)) || url.startsWith(TextDecoding.decode(new byte[] {}, 31)))) {
                    return super.shouldInterceptRequest(view, url);
                }
            }
            return new WebResourceResponse(null, null, null);
        }

        /**
         * From API 23 this overload fires for subresource failures as well as the main frame, so
         * one failed asset is enough to raise the dialog.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 171), StringDecoder.decode(new byte[] {}, 41) + error);
            // The page is notified before any dialog, with error.toString() as the payload.
            sendJsEvent(StringDecoder.decode(new byte[] {}, 128), error.toString());

            if (showExtTip) {
                // Positive button destroys the WebView and finishes the Activity; negative only
                // logs, and the standard button handling dismisses the dialog, leaving the page as
                // it is.
                alertDialog = new AlertDialog.Builder(GameWebActivity.this).setTitle(StringDecoder.decode(new byte[] {}, 204)).setMessage(TextDecoding.decode(new byte[] {}, 56)).setIcon(R.drawable.dialog_icon).setPositiveButton(StringDecoder.decode(new byte[] {}, 229), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        releaseWebView(webView);
                    }
                }).setNegativeButton(TextDecoding.decode(new byte[] {}, 154), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 28), StringDecoder.decode(new byte[] {}, 214));
                    }
                }).create();
                // Back and outside touches cannot close it, so one of the two buttons must be
                // pressed.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            else {
                Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 84), StringDecoder.decode(new byte[] {}, 67));
            }
        }

        /**
         * Older devices call this overload; since the newer one is overridden without calling
         * super, API 23 and later devices do not reach it through that path.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 148), TextDecoding.decode(new byte[] {}, 39) + description);

            sendJsEvent(StringDecoder.decode(new byte[] {}, 116), description);

            if (showExtTip) {
                // Each error builds a new dialog and replaces the alertDialog field, so only the
                // newest dialog is reachable through it.
                alertDialog = new AlertDialog.Builder(GameWebActivity.this).setTitle(StringDecoder.decode(new byte[] {}, 131)).setMessage(TextDecoding.decode(new byte[] {}, 150)).setIcon(R.drawable.dialog_icon).setPositiveButton(StringDecoder.decode(new byte[] {}, 196), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        releaseWebView(webView);
                    }
                }).setNegativeButton(TextDecoding.decode(new byte[] {}, 219), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 140), TextDecoding.decode(new byte[] {}, 28));
                    }
                }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            else {
                Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 23), StringDecoder.decode(new byte[] {}, 10));
            }
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread; the ones that touch views go
     * through hostActivity.runOnUiThread or showGame, and most others just forward to the
     * AdManager singleton.
     */
    public final class JsBridge {
        @JavascriptInterface public void openPrivacyPolicy() {
            Logger.debug(TextDecoding.decode(new byte[] {}, 80), StringDecoder.decode(new byte[] {}, 80));
            AdManager.getInstance().openPrivacyPolicy();
        }

        @JavascriptInterface public void openUserAgreement() {
            Logger.debug(TextDecoding.decode(new byte[] {}, 68), StringDecoder.decode(new byte[] {}, 139));
            AdManager.getInstance().openUserAgreement();
        }

        @JavascriptInterface public void openUserAgreementNoCompany() {
            Logger.debug(StringDecoder.decode(new byte[] {}, 99), StringDecoder.decode(new byte[] {}, 191));
            AdManager.getInstance().openUserAgreementNoCompany();
        }

        @JavascriptInterface public void openUserAgreementByWeb() {
            Logger.debug(StringDecoder.decode(new byte[] {}, 52), StringDecoder.decode(new byte[] {}, 121));
            AdManager.getInstance().openUserAgreementByWeb();
        }

        @JavascriptInterface public void exitGame() {
            Logger.debug(TextDecoding.decode(new byte[] {}, 170), StringDecoder.decode(new byte[] {}, 179));
            // When AdManager supports its own exit flow it handles everything; otherwise a native
            // confirm dialog is built on the UI thread.
            if (AdManager.getInstance().isSupportExit()) {
                AdManager.getInstance().openExitGame();
            }
            else {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                // Positive sends one page event and then asks AdManager to exit the application;
                // negative sends a different event and closes the dialog.
                alertDialog = new AlertDialog.Builder(GameWebActivity.this).setTitle(StringDecoder.decode(new byte[] {}, 116)).setMessage(StringDecoder.decode(new byte[] {}, 237)).setIcon(R.drawable.dialog_icon).setPositiveButton(StringDecoder.decode(new byte[] {}, 206), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        sendJsEvent(StringDecoder.decode(new byte[] {}, 253), StringDecoder.decode(new byte[] {}, 34));
                        AdManager.getInstance().applicationExit();
                    }
                }).setNegativeButton(StringDecoder.decode(new byte[] {}, 48), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        sendJsEvent(TextDecoding.decode(new byte[] {}, 148), StringDecoder.decode(new byte[] {}, 251));
                        alertDialog.dismiss();
                    }
                }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
                    }
                });
            }
        }

        @JavascriptInterface public void h5SendMessageToJava(String jsonStr) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 194), TextDecoding.decode(new byte[] {}, 105) + jsonStr);
            // The page's JSON is parsed into a map; the work then moves to the UI thread, where
            // one of two decoded keys decides between a play-time report and just revealing the
            // game.
            final HashMap params = PrefsStore.jsonToMap(jsonStr);

            hostActivity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (params.containsKey(TextDecoding.decode(new byte[] {}, 183))) {

                        showGame();

                        // Duration is now minus a start time read from PrefsStore, which defaults
                        // to 0 when absent. Example: start 1000 and end 61000 give 60000.
                        long gamePlayEndTime = System.currentTimeMillis();
                        long gamePlayStartTime = PrefsStore.getLong(StringDecoder.decode(new byte[] {}, 116), TextDecoding.decode(new byte[] {}, 224), 0L);
                        long stayDuration = gamePlayEndTime - gamePlayStartTime;
                        // The duration is stored as a string and one decoded key is removed before
                        // the map becomes the JSON payload.
                        params.put(TextDecoding.decode(new byte[] {}, 96), stayDuration + "");
                        params.remove(StringDecoder.decode(new byte[] {}, 186));

                        JSONObject jObj = new JSONObject(params);
                        // The cast requires that entry to be a String; a missing key leaves
                        // currentPageId null for later reportStayDuration calls.
                        currentPageId = (String) params.get(TextDecoding.decode(new byte[] {}, 72));
                        Logger.debug(TextDecoding.decode(new byte[] {}, 60), StringDecoder.decode(new byte[] {}, 185) + gamePlayStartTime + StringDecoder.decode(new byte[] {}, 207) + gamePlayEndTime + TextDecoding.decode(new byte[] {}, 243) + stayDuration + (TextDecoding.decode(new byte[] {}, 45) + jObj.toString()));

                        AdManager.getInstance().TJCustomEvent(TextDecoding.decode(new byte[] {}, 178), jObj.toString());
                    }
                    else if (params.containsKey(TextDecoding.decode(new byte[] {}, 242))) {

                        Logger.debug(StringDecoder.decode(new byte[] {}, 176), StringDecoder.decode(new byte[] {}, 22));
                        showGame();
                    }
                }
            });
        }

        /**
         * Builds AdManager.doMethod arguments from two JSON objects keyed by a decoded prefix plus
         * a 1-based index: one holds each type name, the other each value. Example: two values
         * give lookups at indices 1 and 2, producing two maps that each hold a Class and a value.
         */
        @JavascriptInterface public String h5CallJavaMethod(String methodName, String methodArgs, String paramTypes) {
            final HashMap paramVals = PrefsStore.jsonToMap(methodArgs);
            final HashMap paramTypeMap = PrefsStore.jsonToMap(paramTypes);
            final List<Map<String, Object>> argsList = new ArrayList<>();
            // The count comes from the values map, so the type map must have a key for every
            // index; a missing one returns null and the equals call throws.
            for (int i = 0; i < paramVals.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                String s = (String) paramTypeMap.get(StringDecoder.decode(new byte[] {}, 90) + (i + 1));
                // Only three type names are recognised; any other name leaves the entry without a
                // type and only its value.
                if (s.equals(StringDecoder.decode(new byte[] {}, 114))) {
                    map.put(TextDecoding.decode(new byte[] {}, 247), String.class);
                }
                else if (s.equals(StringDecoder.decode(new byte[] {}, 197))) {
                    map.put(TextDecoding.decode(new byte[] {}, 55), Integer.class);
                }
                else if (s.equals(TextDecoding.decode(new byte[] {}, 79))) {
                    map.put(StringDecoder.decode(new byte[] {}, 143), Boolean.class);
                }
                map.put(TextDecoding.decode(new byte[] {}, 252), paramVals.get(TextDecoding.decode(new byte[] {}, 177) + (i + 1)));
                argsList.add(map);
            }
            Object object = null;
            object = AdManager.getInstance().doMethod(methodName, argsList);
            Logger.debug(TextDecoding.decode(new byte[] {}, 117), StringDecoder.decode(new byte[] {}, 104) + object);
            if (object != null) {
                // Concatenating with an empty string turns any result into its toString form; a
                // null result is returned as null.
                return "" + object;
            }
            return null;
        }

        @JavascriptInterface public void toastShow(String message) {
            Logger.debug(TextDecoding.decode(new byte[] {}, 240), StringDecoder.decode(new byte[] {}, 8));
            String text = message;
            // A null or empty message is replaced by a decoded default text before the long toast
            // is shown with the application context.
            if (TextUtils.isEmpty(message)) {
                text = StringDecoder.decode(new byte[] {}, 223);
            }
            Toast.makeText(AppContextHelper.getInstance().getContext(), text, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface public void closeWebView() {
            Logger.debug(TextDecoding.decode(new byte[] {}, 73), TextDecoding.decode(new byte[] {}, 104));
            // Passes false, so unlike the back-button path no open ad is closed through AdManager.
            destroyWebView(webView, false);
        }

        @JavascriptInterface public String isSupportSysWebView() {
            Logger.debug(StringDecoder.decode(new byte[] {}, 143), StringDecoder.decode(new byte[] {}, 10));
            // Reports the TbsCoreLoader flag that onCreate set from the WebView version check, as
            // one of two decoded strings.
            return TbsCoreLoader.getInstance().isEnabled() ? StringDecoder.decode(new byte[] {}, 39) : TextDecoding.decode(new byte[] {}, 35);
        }

        @JavascriptInterface public String isMoreGameBtn() {
            Logger.debug(StringDecoder.decode(new byte[] {}, 125), StringDecoder.decode(new byte[] {}, 21));
            boolean moreBtnStatus = AdManager.getInstance().isMoreGameBtn();
            String ret = moreBtnStatus ? StringDecoder.decode(new byte[] {}, 18) : StringDecoder.decode(new byte[] {}, 158);
            // Lower-casing applies to whichever decoded string was picked.
            ret = ret.toLowerCase();
            return ret;
        }

        /**
         * 获取广告商准备状态
         */
        @JavascriptInterface public String isAdReady(String typeName) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 183), StringDecoder.decode(new byte[] {}, 130) + typeName);
            boolean ret = AdManager.getInstance().isAdReady(typeName);
            return ret ? StringDecoder.decode(new byte[] {}, 30) : TextDecoding.decode(new byte[] {}, 157);
        }

        @JavascriptInterface public void openYsAd(String data, int x, int y, int width, int height) {

            Logger.debug(TextDecoding.decode(new byte[] {}, 110), TextDecoding.decode(new byte[] {}, 132) + data);

            AdManager.getInstance().openYsAd(data, x, width, height);
        }

        @JavascriptInterface public void openAd(String data) {
            Logger.debug(TextDecoding.decode(new byte[] {}, 170), StringDecoder.decode(new byte[] {}, 113) + data);

            // Kept in a static field so destroyWebView can close this ad when the back button
            // tears the page down.
            currentAdId = data;

            AdManager.getInstance().openAd(data);
        }

        // 控制是否显示额外错误提示的开关
        @JavascriptInterface public void setIsShowExtTip(int isOpen) {

            // Any value other than 1 turns the error dialogs off; error events still reach the
            // page.
            showExtTip = 1 == isOpen;
            Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 184), StringDecoder.decode(new byte[] {}, 201) + showExtTip);

        }

        @JavascriptInterface public void closeAd(String data) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 204), StringDecoder.decode(new byte[] {}, 139) + data);
            AdManager.getInstance().closeAd(data);
        }

        @JavascriptInterface public void moreGame() {
            Logger.debug(TextDecoding.decode(new byte[] {}, 47), StringDecoder.decode(new byte[] {}, 73));
            AdManager.getInstance().openMoreGame();
        }

        @JavascriptInterface public void startGame() {
            Logger.debug(StringDecoder.decode(new byte[] {}, 79), TextDecoding.decode(new byte[] {}, 206));
            // Lets the page reveal itself directly instead of waiting for the message-1 poll.
            showGame();
        }

        @JavascriptInterface public void startLevel(String data) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 11), StringDecoder.decode(new byte[] {}, 55) + data);
            AdManager.getInstance().startLevel(data);
        }

        @JavascriptInterface public void finishLevel(String data, String reason) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 94), TextDecoding.decode(new byte[] {}, 159) + data + TextDecoding.decode(new byte[] {}, 253) + reason);
            AdManager.getInstance().finishLevel(data, reason);
        }

        @JavascriptInterface public void failLevel(String data, String reason) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 105), StringDecoder.decode(new byte[] {}, 5) + data + TextDecoding.decode(new byte[] {}, 170) + reason);
            AdManager.getInstance().failLevel(data, reason);
        }

        @JavascriptInterface public void tjCustomEvent(String data, String value) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 26), StringDecoder.decode(new byte[] {}, 26) + data + StringDecoder.decode(new byte[] {}, 7) + value);
            AdManager.getInstance().TJCustomEvent(data, value);
        }

        /**
         * 设置通用参数
         *
         * @param str 自定义参数
         */
        @JavascriptInterface public void setCommonParameter(String str) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 101), TextDecoding.decode(new byte[] {}, 67)
                    + str);
            AdManager.getInstance().setCommonParameter(str);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void adevent(ServerConfig event) {
    }

    /**
     * Runs a script built from the event's string form between two decoded fragments; the callback
     * only logs.
     */
    public void notifyAdEvent(boolean result, ServerConfig event) {
        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 233), StringDecoder.decode(new byte[] {}, 195) + event.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[] {}, 8) + event.toString() + TextDecoding.decode(new byte[] {}, 220), new ValueCallback<String>() {
                @Override public void onReceiveValue(String value) {
                    Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 104), StringDecoder.decode(new byte[] {}, 168));

                }
            });
        }
    }

    /**
     * Delivered on the main thread for each posted ServerConfig. Timeout 0 sends the name as a
     * script fragment through evaluateJs. Timeout 3, when the protocol differs from a decoded
     * value, forwards the event to notifyAdEvent with true for mode 0 and false otherwise. Any
     * other timeout is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void adEvent(ServerConfig event) {
        if (event == null) {
            return;
        }

        String key = event.getName();
        String type = event.getProtocol();
        int result = event.getMode();

        Logger.debug(StringDecoder.decode(new byte[] {}, 217), StringDecoder.decode(new byte[] {}, 182) + event.getTimeout() + StringDecoder.decode(new byte[] {}, 0) + key);

        if (event.getTimeout() == 0) {
            evaluateJs(key);
        }
        else if (event.getTimeout() == 3 && !type.equals(StringDecoder.decode(new byte[] {}, 73))) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 205), StringDecoder.decode(new byte[] {}, 89) + result);
            if (result == 0) {
                notifyAdEvent(true, event);
            }
            else {
                notifyAdEvent(false, event);
            }
        }
    }

    public final int getMinWebViewVersion() {
        try {
            // The first non-blank line of a decoded asset is parsed as an integer; a missing file,
            // an empty file or non-numeric text falls back to 89. Example: a line "95" gives 95,
            // but " 95" fails to parse and gives 89.
            String retStr = readKeyValueFromAsset1(StringDecoder.decode(new byte[] {}, 160));
            if (retStr != null) {
                return Integer.parseInt(retStr);
            }
        }
        catch (final Exception e) {
            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 146), TextDecoding.decode(new byte[] {}, 174) + e);
        }
        return 89;
    }

    /**
     * Matches a decoded regex against the user agent, splits capture group 1 by a decoded
     * separator and compares the first part as an integer with getMinWebViewVersion. A missing
     * match, an empty part or a parse error all give false. Example: first part 95 against a floor
     * of 89 gives true, and 80 gives false.
     */
    public final boolean isCompatWebViewVersion(WebView webView) {
        if (webView == null) {
            return false;
        }

        WebSettings webViewSettings = webView.getSettings();
        String userAgent = webViewSettings.getUserAgentString();
        String s = StringDecoder.decode(new byte[] {}, 146) + userAgent;
        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 32), s);
        String regEx = TextDecoding.decode(new byte[] {}, 173);

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(userAgent);

        String verStr;
        if (matcher.find())
        {
            verStr = matcher.group(1);
            if (verStr == null) {
                return false;
            }
        }
        else {
            return false;
        }

        // String.split drops trailing empty strings, so a capture made only of separators yields
        // length 0.
        String[] split = verStr.split(TextDecoding.decode(new byte[] {}, 184));
        if (split.length == 0) {
            return false;
        }

        if (split[0] == null || split[0].isEmpty()) {
            return false;
        }

        try {
            int minVer = getMinWebViewVersion();

            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 170), TextDecoding.decode(new byte[] {}, 72) + minVer);

            if (Integer.parseInt(split[0]) >= minVer) {
                return true;
            }
        }
        catch (Exception e) {
            s = StringDecoder.decode(new byte[] {}, 179) + e;
            Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 171), s);
            return false;
        }
        return false;
    }

    /**
     * 初始化ActivitySDK
     */
    public final void initAdManager() {

        // AdManager gets this Activity as context and observes the lifecycle from getLifecycle,
        // which is the delegate's, so it follows the events the delegate is fed.
        adManager = AdManager.getInstance();

        adManager.initContext(this);
        getLifecycle().addObserver(adManager);

    }

    public void evaluateJs(final String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The script is wrapped between two decoded fragments before evaluation; below KitKat
            // nothing runs.
            webView.evaluateJavascript(StringDecoder.decode(new byte[] {}, 41) + script + TextDecoding.decode(new byte[] {}, 223), new ValueCallback<String>() {
                @Override public void onReceiveValue(String value) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 226), StringDecoder.decode(new byte[] {}, 90));
                }
            });
        }
    }

    public final void loadUrl(String url, WebView webView) {
        webView.loadUrl(url);
        // The WebView becomes visible at once; hiding the loading image is left to showGame.
        webView.setVisibility(View.VISIBLE);
    }

    public void loadGameUrl(final String url) {
        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 44), TextDecoding.decode(new byte[] {}, 88) + url);

        loadUrl(url, webView);
    }

    /*
     * 发送Web内Event
     */
    public void sendJsEvent(final String name, final String data) {
        if (webView == null)
            return;

        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 208), TextDecoding.decode(new byte[] {}, 140) + name + StringDecoder.decode(new byte[] {}, 235) + data);
        // Name and data are joined with a decoded separator and wrapped in a decoded prefix and
        // suffix; data goes into the script text unchanged.
        final String evalStr = name + TextDecoding.decode(new byte[] {}, 161) + data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            webView.evaluateJavascript(TextDecoding.decode(new byte[] {}, 226) + evalStr + TextDecoding.decode(new byte[] {}, 215), new ValueCallback<String>() {
                @Override public void onReceiveValue(String value) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 89), TextDecoding.decode(new byte[] {}, 88));
                }
            });
        }
    }

    public final void destroyWebView(final WebView webView, final boolean isNotifyApp) {
        if (webView == null)
            return;

        // Posted so teardown runs on the UI thread even from a bridge call. The page is notified
        // while it can still run scripts, then the WebView is destroyed and the ad optionally
        // closed. The stay report follows, and webViewClosed is set so onPause and onDestroy skip
        // theirs before finish.
        webView.post(new Runnable() {
            @Override public void run() {

                sendJsEvent(TextDecoding.decode(new byte[] {}, 102), TextDecoding.decode(new byte[] {}, 66));

                webView.removeAllViews();
                webView.destroy();

                // isNotifyApp is true only on the back-button path; an empty currentAdId skips the
                // close call.
                if (isNotifyApp && GameWebActivity.currentAdId.length() > 0) {
                    AdManager.getInstance().closeAd(GameWebActivity.currentAdId);
                }

                reportStayDuration(TextDecoding.decode(new byte[] {}, 84));
                webViewClosed = true;
                finish();
            }
        });

    }

    /**
     * 读取 asset 文件中第一行非空内容，读取失败返回 null
     */
    public final String readKeyValueFromAsset1(String fileName) {
        String line;
        BufferedReader reader = null;
        try {
            InputStream inputStream = getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // Lines that are empty after trimming are skipped; the line returned keeps its own
            // whitespace, and reaching end of file returns null.
            do {
                line = reader.readLine();
            } while (line != null && line.trim().isEmpty());

        }
        catch (final IOException e) {
            return null;
        }
        finally {
            // The reader wraps the asset stream, so closing it closes the stream too; a failure
            // while closing is only printed.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }

    /**
     * 上报webView 页面的存活时间
     */
    public void reportStayDuration(String event) {

        // Start time comes from PrefsStore, with 0 when absent, and is subtracted from the current
        // time. Example: start 5000 and now 65000 give 60000.
        long startTime = PrefsStore.getLong(TextDecoding.decode(new byte[] {}, 221), StringDecoder.decode(new byte[] {}, 124), 0L);
        long endTime = System.currentTimeMillis();

        long duration = endTime - startTime;

        Map<String, String> infoMap = new HashMap<>();
        // The map holds currentPageId (empty until a page message sets it), the event label and
        // the duration as strings; its JSON goes to AdManager.TJCustomEvent under a decoded name.
        infoMap.put(TextDecoding.decode(new byte[] {}, 255), currentPageId);
        infoMap.put(TextDecoding.decode(new byte[] {}, 165), event);
        infoMap.put(TextDecoding.decode(new byte[] {}, 93), duration + "");

        JSONObject jObj = new JSONObject(infoMap);

        Logger.debug(StringDecoder.decode(new byte[] {}, 65),
                TextDecoding.decode(new byte[] {}, 140) + startTime + StringDecoder.decode(new byte[] {}, 247) + endTime + StringDecoder.decode(new byte[] {}, 204) + duration + StringDecoder.decode(new byte[] {}, 135) + jObj.toString());

        AdManager.getInstance().TJCustomEvent(StringDecoder.decode(new byte[] {}, 130), jObj.toString());
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass runs first, then the delegate gets this Activity and the raw request,
        // result and data.
        lifecycleDelegate.onActivityResult(this, requestCode, resultCode, data);
        Logger.debug(StringDecoder.decode(new byte[] {}, 175), TextDecoding.decode(new byte[] {}, 212) + requestCode + TextDecoding.decode(new byte[] {}, 128) + resultCode + StringDecoder.decode(new byte[] {}, 36) + data);

    }

    @Override public void onBackPressed() {
        Logger.debug(TextDecoding.decode(new byte[] {}, 182), StringDecoder.decode(new byte[] {}, 37));
        // super.onBackPressed is never called, so back does not finish the Activity by default.
        // When AdManager.gameManager.isSingleHJ() is true, AdManager's exit flow takes over;
        // otherwise destroyWebView runs with ad closing. The delegate's onSetup runs in both
        // cases.
        if (AdManager.gameManager.isSingleHJ()) {
            AdManager.getInstance().openExitGame();
        }
        else {
            destroyWebView(webView, true);
        }
        lifecycleDelegate.onSetup();
    }

    @SuppressLint("SetJavaScriptEnabled") @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because AppConfig, EventBus registration and the bridge all use this field.
        hostActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 185), TextDecoding.decode(new byte[] {}, 214)

        );

        AppConfig.getInstance().setCurrentActivity(hostActivity);

        // Registers the subscriber methods that receive ServerConfig events on the main thread.
        EventBus.getDefault().register(hostActivity);

        //初始化SDK管理器
        initAdManager();


        // The delegate gets the create call before the layout is set.
        lifecycleDelegate.onActivityCreate(savedInstanceState, this);
        setContentView(R.layout.game_android_webview);

        //LoadingImg

        loadingImage = findViewById(R.id.game_web_img);
        loadingImage.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.game_webview);

        // The version check reads the freshly inflated WebView's default user agent before
        // configuration; its result switches TbsCoreLoader on or off, which later drives
        // isSupportSysWebView and checkWebViewSupport.
        boolean sysWebViewVer = isCompatWebViewVersion(webView);
        TbsCoreLoader.getInstance().setEnabled(sysWebViewVer);
        configureWebView(webView);

        // The callback is registered after configuration, so any link it delivers loads into a
        // configured WebView.
        bindSdkCallback();

        Intent startIntent = getIntent();
        String startUrl = startIntent.getStringExtra(TextDecoding.decode(new byte[] {}, 136));

        Logger.debug(TextDecoding.decode(new byte[] {}, 82), StringDecoder.decode(new byte[] {}, 213) + startUrl);
        // Without the URL extra nothing is loaded here; a link can still arrive through the
        // TbsCoreLoader callback.
        if (!TextUtils.isEmpty(startUrl)) {
            loadUrl(startUrl, webView);
        }

        handler.sendEmptyMessageDelayed(2, 100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
            // Short side over long side, rounded half-up to one decimal. Example: 1080×2340 gives
            // 0.4615, rounded to 0.5, which is below 0.8, so content may extend into the
            // short-edge cutout; 1536×2048 gives 0.75, rounded to 0.8, which is not.
            double divideWidth = divideDouble((screenWidth < screenHeight) ? screenWidth : screenHeight, screenWidth < screenHeight ? screenHeight : screenWidth, 1);
            if (divideWidth < 0.8) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
        else {
            // Devices before P get the fullscreen window flag instead of cutout handling.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //沉浸式页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode keeps the bars hidden and lets a swipe show them briefly,
            // which fires the visibility listener registered below.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide navigation bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        final long startTime = System.currentTimeMillis();
        Logger.debug(TextDecoding.decode(new byte[] {}, 27), TextDecoding.decode(new byte[] {}, 235) + startTime);
        // Saves the start time as a PrefsStore long; duration reports later subtract a stored long
        // from the current time.
        PrefsStore.putLong2(StringDecoder.decode(new byte[] {}, 184), StringDecoder.decode(new byte[] {}, 119), startTime);

        if (AppConfig.getInstance().isFullscreenEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override public void onSystemUiVisibilityChange(int visibility) {
                        // Each callback makes its own handler, runnable and flag; the one-element
                        // array lets the anonymous runnable change the flag.
                        final boolean[] isTimeOut = { false };
                        Handler handler2 = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override public void run() {
                                isTimeOut[0] = true;
                                AppConfig.getInstance().setCurrentActivity(hostActivity);
                            }
                        };

                        Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 255),
                                TextDecoding.decode(new byte[] {}, 47) + visibility + TextDecoding.decode(new byte[] {}, 234));
                        // The navigation-hidden bit means the bars went away again; when it is
                        // clear, the bars are visible and the delayed runnable is posted.
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 79),
                                    StringDecoder.decode(new byte[] {}, 62));
                            if (!isTimeOut[0]) handler2.removeCallbacks(runnable);
                        }
                        else {
                            // 导航栏显示后 6 秒重新设置当前 Activity
                            Logger.debugWithStack(StringDecoder.decode(new byte[] {}, 133),
                                    StringDecoder.decode(new byte[] {}, 134));
                            handler2.postDelayed(runnable, 6000);
                        }
                    }
                });
            }
        }
    }

    // 按指定精度做除法，四舍五入
    public double divideDouble(double i, double ii, int bit) {
        // 先转化成String
        BigDecimal big1 = new BigDecimal(Double.toString(i));
        BigDecimal big2 = new BigDecimal(Double.toString(ii));
        // Values pass through Double.toString so their decimal form, not the raw binary value, is
        // divided; bit is the scale, and a zero divisor throws ArithmeticException.
        return big1.divide(big2, bit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Logger.debug(TextDecoding.decode(new byte[] {}, 252), TextDecoding.decode(new byte[] {}, 207));

        // The page gets its event even when the method returns early.
        sendJsEvent(TextDecoding.decode(new byte[] {}, 56), StringDecoder.decode(new byte[] {}, 149));

        // When destroyWebView has already reported, the method returns here and the report,
        // EventBus unregistering and the delegate's onDestroy are all skipped.
        if (webViewClosed) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 120), TextDecoding.decode(new byte[] {}, 147));
            return;
        }
        reportStayDuration(StringDecoder.decode(new byte[] {}, 26));

        EventBus.getDefault().unregister(this);
        lifecycleDelegate.onDestroy();

        isTaskRoot();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With keys disabled the event is reported unhandled and skips the default handling, which
        // also keeps the back key from reaching onBackPressed.
        if (!adManager.getKeyEnable()) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!adManager.getKeyEnable()) {
            return false;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        lifecycleDelegate.handleNewIntent(this, intent);
    }

    @Override public void onPause() {
        super.onPause();

        Logger.debug(TextDecoding.decode(new byte[] {}, 216), StringDecoder.decode(new byte[] {}, 25));

        // The page hears every pause, even when the early return follows.
        sendJsEvent(TextDecoding.decode(new byte[] {}, 139), StringDecoder.decode(new byte[] {}, 51));

        if (webViewClosed) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 199), TextDecoding.decode(new byte[] {}, 51));
            return;
        }

        reportStayDuration(TextDecoding.decode(new byte[] {}, 239));

        // Keys stay off while paused; onResume switches them back according to adManager.isKey(),
        // passing 600 ms.
        adManager.setKeyEnable(false, 0L);

        lifecycleDelegate.onPause(this);
        // A decoded URL is loaded into the WebView on each pause that gets past the early return.
        webView.loadUrl(StringDecoder.decode(new byte[] {}, 245));
    }

    @Override public void onResume() {
        super.onResume();

        // Calls the focus handler directly, so the delegate's maybeShowAd runs with true on every
        // resume as well as on real focus gains.
        onWindowFocusChanged(true);
        AppConfig.getInstance().setCurrentActivity(this);
        Logger.debug(StringDecoder.decode(new byte[] {}, 8), TextDecoding.decode(new byte[] {}, 83));

        sendJsEvent(StringDecoder.decode(new byte[] {}, 91), StringDecoder.decode(new byte[] {}, 222));
        adManager.setKeyEnable(adManager.isKey(), 600L);

        lifecycleDelegate.onResume(this);
        // Runs its check on the first resume only and may hand off to the fallback activity.
        checkWebViewSupport();

        // A decoded URL is loaded on each resume, after the delegate and support check have run.
        webView.loadUrl(StringDecoder.decode(new byte[] {}, 221));

    }

    @Override public void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(new byte[] {}, 190), TextDecoding.decode(new byte[] {}, 36));

        sendJsEvent(TextDecoding.decode(new byte[] {}, 101), StringDecoder.decode(new byte[] {}, 234));

        lifecycleDelegate.onStart();
    }

    @Override public void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(new byte[] {}, 184), StringDecoder.decode(new byte[] {}, 218));

        sendJsEvent(TextDecoding.decode(new byte[] {}, 67), TextDecoding.decode(new byte[] {}, 103));

        lifecycleDelegate.onStop();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        lifecycleDelegate.maybeShowAd(hasFocus);
        Logger.debug(TextDecoding.decode(new byte[] {}, 139), StringDecoder.decode(new byte[] {}, 216));
    }

    @Override public void finish() {
        super.finish();
        // Runs on every finish path and relies on loadingImage having been bound in onCreate.
        loadingImage.setVisibility(View.VISIBLE);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * 檢查內核是否可用，不可用時切換到備用頁面（只檢查一次）
     */
    public final void checkWebViewSupport() {
        // The flag makes this a one-time check across all resumes of this instance.
        if (webViewChecked) {
            return;
        }
        webViewChecked = true;

        // Acts only when TbsCoreLoader has a non-empty asset name; then a loader disabled by the
        // version check in onCreate leads to the fallback activity and finishes this one.
        if (!TextUtils.isEmpty(TbsCoreLoader.getInstance().getAssetName())) {
            boolean isSupported = TbsCoreLoader.getInstance().isEnabled();
            Logger.debugWithStack(TextDecoding.decode(new byte[] {}, 100), TextDecoding.decode(new byte[] {}, 103) + isSupported);
            if (!isSupported) {
                openFallbackActivity();
                finish();
            }
        }

    }

    /**
     * 开启备用的Activity，并带上当前的启动参数
     */
    public final void openFallbackActivity() {
        Intent intent = new Intent(GameWebActivity.this, WebViewActivity.class);
        // Copies every extra of the launching intent, so the fallback gets the same start URL
        // extra.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override @NonNull public Lifecycle getLifecycle() {
        // Lifecycle comes from the delegate, so observers such as AdManager see only the events
        // forwarded to it by these callbacks.
        return lifecycleDelegate.getLifecycle();
    }

}
