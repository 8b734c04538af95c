package app.launch;

import ad.manager.AdManager2;
import ad.manager.AdParam;
import ad.manager.AdInfo;
import ad.manager.AdData;
import app.account.session.UnionSdkManager;
import app.assets.loader.DeviceIdentity;
import app.ads.core.AdEvent;
import app.ads.core.AdResult;
import app.ads.core.AdState;
import app.ads.core.Reporter;
import app.config.HttpRequest;
import app.di.AppContextHelper;
import app.di.ServiceLocator;
import app.config.HttpResponse;
import app.config.remote.AppConfig;
import app.config.remote.AppContext;
import app.device.DeviceInfo;
import app.device.net.AppSettings;
import app.di.box.CommandRunner;
import app.di.command.LoginCallback;
import app.di.version.AppVersion;
import app.log.core.LogManager;
import app.probe.display.CutoutUtils;
import app.router.ActivityRouter;
import app.sdk.popup.manager.util.AppUtil;
import app.text.codec.StringDecoder;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.MainThread;
import app.util.MainThreadUtils;
import app.util.PrefsStore;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;

import com.game.stats.hub.EventHub;
import com.oOO.OoO.payment.BasePayment;
import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.pay.vivo.VivoPayChannel;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pay.order.ConfigLoader;
import pay.order.OrderManager;
import pay.order.PayManager;
import pay.order.PaymentParams;
import sdk.base.pay.model.OrderInfo;
import sdk.base.pay.model.QueryResult;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The one facade the game talks to (GameActivity, GameWebActivity and its H5 bridge call it by name) and the app's
 * runtime that the other parts read (application, context, current activity). Each member hands on to the part that
 * does the job; results go back to the game over EventBus (EventPayload codes and ServerConfig ad events).
 */
public class AdManager implements LifecycleObserver {
    private static final String TAG = "AdManager";
    public static AdManager gameManager;

    public interface ExitCallback {
        void onExit();
    }

    /** Hears the ad runtime's state (ready once the remote config has answered). */
    public interface EventListener {
        void onEvent(AdState state, AdEvent event);
    }

    /** Hears the end of the ad runtime's loading. */
    public interface Builder {
        void onResult(AdState state, AdResult result);
    }

    /** A pay channel's hook that runs its own login flow when the game asks to log in. */
    public interface ResultCallback {
        void onResult(int type);
    }

    private boolean initialized;
    private boolean testMode;
    private boolean singleHJ;
    private boolean forceUpdate;
    private boolean paused;
    private boolean screenCreated;
    private boolean keyEnable = true;
    private boolean gameKeyEnable = true;
    private boolean consumeOrderSwitch;
    private boolean authForceClose;
    private int hideAdFlag;
    private int domainType;
    private String gameName = "";
    private String gameSystemUrl = "";
    private String gameSystemGame = "";
    private ExitCallback exitCallback;
    private CommandRunner boxCallback;
    private final List<ResultCallback> resultCallbacks = new ArrayList<>();
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private final HashMap<String, String> commonParameters = new HashMap<>();
    private final HashMap<String, String> nodeInfo = new HashMap<>();
    private String sceneName = "";

    public static AdManager getInstance() {
        if (gameManager == null) {
            synchronized (AdManager.class) {
                if (gameManager == null) {
                    gameManager = new AdManager();
                }
            }
        }
        return gameManager;
    }

    // ---- the app's runtime: application, context, activities ----

    public void applicationAttachBaseContext(Application app, Context base) {
        AppContextHelper.getInstance().attachApplication(app);
    }

    public void applicationOnCreate(Application app) {
        AppContextHelper.getInstance().attachApplication(app);
    }

    public void init() {
        this.initialized = true;
        PayManager.getManager().setPayListener(new PayManager.PayEventListener() {
            @Override
            public void onPayResult(PaymentParams params) {
                EventBus.getDefault().post(new EventPayload(11, String.valueOf(params.getStatus()),
                        params.getExtras().get("id"), params.getMessage(), params.getTradeNo()));
            }

            @Override
            public void onChannelInited(BasePayment payment) {
            }
        });
        AdManager2.getManager().addListener(new AdManager2.StatusListener() {
            @Override
            public void onStatusChanged(AdParam ad, int status) {
                if (status == AdParam.STATUS_CLOSED) {
                    postAdEvent(ad.getAdPlacement(), ad.getType(), ad.isClosedEarly() ? 1 : 0, 3);
                } else if (status == AdParam.STATUS_FAILED) {
                    postAdEvent(ad.getAdPlacement(), ad.getType(), 1, 3);
                }
            }

            @Override
            public void onClicked(AdParam ad) {
                postAdEvent(ad.getAdPlacement(), ad.getType(), 0, 0);
            }

            @Override
            public void onOpenResult(AdParam ad, AdData type, AdInfo result) {
                EventBus.getDefault().post(new EventPayload(20, true, ad.getAdPlacement()));
            }

            @Override
            public void onNativeLoaded(AdParam ad) {
            }
        });
        com.torletor.agent.AgentManager.getInstance().init();
        final Context context = getContext();
        if (ServiceLocator.sdkModule != null) {
            ServiceLocator.sdkModule.init(context);
        }
        PrefsStore.init(context);
        if (ServiceLocator.approveDialog != null) {
            ServiceLocator.approveDialog.setFlag(false);
        }
        new com.cyrilia.BgMusicManager().init(context);
        // the consent screen takes the config's result code: it opens once the request has ended, answered or not
        addListener(new EventListener() {
            @Override
            public void onEvent(AdState state, AdEvent event) {
                if (!sdk.base.pay.privacy.util.PrivacyHelper.isAgreed()) {
                    context.startActivity(new Intent(context, com.ralmevio.ProtocolDialogActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    // A listener waits for the remote config: it starts the request and hears the answer, or the failure (-1).
    public void addListener(final EventListener listener) {
        notifyReady(new app.remote.config.RemoteConfig.ResultCallback() {
            @Override
            public void onResult(int result) {
                listener.onEvent(result == -1 ? AdState.FAILED : AdState.READY, AdEvent.STATUS);
            }
        });
    }

    public void addListener(final Builder listener) {
        notifyReady(new app.remote.config.RemoteConfig.ResultCallback() {
            @Override
            public void onResult(int result) {
                listener.onResult(AdState.LOADED, result == -1 ? AdResult.FAILURE : AdResult.SUCCESS);
            }
        });
    }

    // An answer also tells com.config.RemoteConfig's reader (the ads' config) that the config has come.
    private void notifyReady(final app.remote.config.RemoteConfig.ResultCallback listener) {
        app.remote.config.RemoteConfig.ResultCallback callback = new app.remote.config.RemoteConfig.ResultCallback() {
            @Override
            public void onResult(int result) {
                if (result != -1) {
                    com.config.RemoteConfig.notifyReady();
                }
                listener.onResult(result);
            }
        };
        app.remote.config.RemoteConfig config = app.remote.config.RemoteConfig.obtain();
        try {
            config.requestConfig(callback);
        } catch (RuntimeException e) {
            // hidden strings leave the request's address empty and it stops: heard as a failed request (-1)
            if (config.getResultCode() == -1) {
                callback.onResult(-1);
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setLogEnabled(boolean enabled) {
        LogManager.getInstance().setLoggable(enabled);
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    // The screens and the application are kept by app.di.AppContextHelper, which the other parts read too.
    public void setActivityRef(Activity activity) {
        AppContextHelper.getInstance().setCurrentActivity(activity);
    }

    // The game's screen gives the runtime its application.
    public void initContext(Activity activity) {
        AppContextHelper.getInstance().attachApplication(activity.getApplication());
        setActivityRef(activity);
    }

    public void activityOnCreate(Activity activity) {
        screenCreated = true;
        AppContextHelper.getInstance().setLastActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        paused = false;
        setActivityRef(activity);
    }

    public void activityOnPause(Activity activity) {
        paused = true;
        if (getCurrentActivity() == activity) {
            AppContextHelper.getInstance().setCurrentActivity(null);
        }
    }

    public Application getApplication() {
        return AppContextHelper.getInstance().getApplication();
    }

    public Context getContext() {
        return AppContextHelper.getInstance().getContext();
    }

    public Activity getCurrentActivity() {
        return AppContextHelper.getInstance().getCurrentActivity();
    }

    public Activity getLastActivity() {
        return AppContextHelper.getInstance().getLastActivity();
    }

    public Activity getActivity() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : getLastActivity();
    }

    // The ad rules (groups, providers, rules) from the app's asset config, else its files-dir XML; null while there is none.
    public app.config.remote.RemoteConfig getConfig() {
        return app.config.remote.RemoteConfig.load(getContext());
    }

    public Context getDataSource() {
        return getContext();
    }

    // An install attributed to a promotion: reported as an event with its channel and app.
    public void reportInstallAttempt(String channel, String appId, int status) {
        HashMap<String, String> data = new HashMap<>();
        data.put("channel", channel);
        data.put("appId", appId);
        data.put("status", String.valueOf(status));
        Reporter.report("install", data);
    }

    // What the shell host wrote about the install (channel ...), from the files-dir XML AppUtil reads; null without it.
    public AppContext getInstallInfo() {
        return AppContext.fromXml(AppUtil.getConfigFromXmlFile(StringDecoder.decode(new byte[]{}, 5)));
    }

    // The app is still launching: no screen of it has been created yet in this process (a cold start).
    public boolean isFirstLaunch() {
        return !screenCreated;
    }

    public void setSingleHJ(boolean singleHJ) {
        this.singleHJ = singleHJ;
    }

    public boolean isSingleHJ() {
        return singleHJ;
    }

    public void setForceUpdate(boolean force) {
        this.forceUpdate = force;
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    public String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    // Keys reach the game only while enabled; a pause turns them off and the resume brings back the game's choice.
    public void setKeyEnable(final boolean enable, long delayMs) {
        if (!paused) {
            gameKeyEnable = enable;
        }
        if (delayMs <= 0) {
            keyEnable = enable;
            return;
        }
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delayMs);
    }

    public boolean isKey() {
        return gameKeyEnable;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public void dispatchTouchEvent(MotionEvent event) {
        AdManager2.getManager().dispatchTouchEvent(event);
    }

    // ---- ads: ad.manager.AdManager (layouts, adapters) and AdManager2 (requests, events) ----

    // An ad event for the game: the ad's name and type; mode 0 = done, else failed; timeout 0 = click, 3 = shown/closed.
    public void postAdEvent(String adName, String adType, int mode, int timeout) {
        ServerConfig config = new ServerConfig();
        config.setName(adName);
        config.setProtocol(adType);
        config.setMode(mode);
        config.setTimeout(timeout);
        EventBus.getDefault().post(config);
    }

    public void openAd(String adName) {
        if (!AdManager2.getManager().requestAd(adName)) {
            postAdEvent(adName, "", 1, 3);
        }
    }

    public void openAd(String adName, int adType, int x, int y, int z) {
        if (!AdManager2.getManager().requestAdWithParams(adName, x, adType, y)) {
            postAdEvent(adName, "", 1, 3);
        }
    }

    public void openYsAd(String adName, int x, int width, int height) {
        openAd(adName, 0, x, width, height);
    }

    public void openYsAdLimitSize(String adName, int adType, int x, int y, int z, int limit) {
        openAd(adName, adType, x, y, z);
    }

    public boolean isAdReady(String adName) {
        return AdManager2.getManager().checkAdAllowed(adName);
    }

    public boolean isAdTypeExist(String adType) {
        for (AdParam param : ad.manager.AdManager.instance().adParams.values()) {
            if (TextUtils.equals(param.getType(), adType)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return isAdReady(adType);
    }

    public void closeAd(String adName) {
        ad.manager.AdManager.instance().closeAd(findAd(adName));
    }

    // The ad the game names by its placement, among the ads asked for.
    private AdParam findAd(String adName) {
        for (AdParam param : ad.manager.AdManager.instance().adParams.values()) {
            if (TextUtils.equals(param.getAdPlacement(), adName)) {
                return param;
            }
        }
        return null;
    }

    public void openAutoPos(String adType) {
        openAd(adType);
    }

    public void closeAutoPos(String adType) {
        closeAd(adType);
    }

    public void showMsgAD(String data, String extra) {
        EventBus.getDefault().post(new EventPayload(21, AdManager2.getManager().requestAd(data) ? data : ""));
    }

    public void closeMSGAD(String data) {
        closeAd(data);
    }

    public int getBannerHeight(String adType) {
        android.widget.FrameLayout layout = ad.manager.AdManager.instance().findLayout(adType);
        return layout != null ? layout.getHeight() : 0;
    }

    public String getAdPositionParam(String adType, String key) {
        AdParam param = findAd(adType);
        return param != null ? param.getParam(key) : "";
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    public void updateADCfg() {
        ad.manager.AdManager.instance().refreshAds();
    }

    public int getVideoLimitOpenNum() {
        return AdManager2.getManager().adItems.size();
    }

    public void contentLayoutMoveUp() {
        ad.manager.AdManager.instance().refreshLayouts();
    }

    public void xyxAdClickExposure(boolean click, String data) {
        Reporter.reportPair(click ? "xyx_click" : "xyx_exposure", data);
    }

    public void d(String key, String appId) {
        Reporter.reportPair(key, appId);
    }

    public void exposure(String key, String appId) {
        Reporter.reportPair(key, appId);
    }

    public void downloadApp(String appId) {
        openMarket(appId);
    }

    // ---- pay: pay.order.PayManager ----

    public void orderPay(int id) {
        orderPay(id, 0, "", "", getDefaultPayType(), "", "", "", "");
    }

    public void orderPay(int id, int price) {
        orderPay(id, price, "", "", getDefaultPayType(), "", "", "", "");
    }

    public void orderPay(int id, String extra) {
        orderPay(id, 0, "", "", getDefaultPayType(), extra, "", "", "");
    }

    public void orderPay(int id, int type, String extra) {
        orderPay(id, 0, "", "", type, extra, "", "", "");
    }

    public void orderPay(int id, int price, int type, String extra) {
        orderPay(id, price, "", "", type, extra, "", "", "");
    }

    public void orderPay(int id, int price, String name, String desc, int type, String extra, String userData, String orderId) {
        orderPay(id, price, name, desc, type, extra, userData, orderId, "");
    }

    public void orderPay(int id, int price, String name, String desc, int type, String extra, String userData, String orderId, String notifyUrl) {
        orderPay(String.valueOf(id), price, name, desc, type, extra, userData, orderId, notifyUrl);
    }

    public void orderPay(int id, HashMap<String, String> map) {
        map.put("id", String.valueOf(id));
        orderPay(map);
    }

    public void orderPay(String id) {
        orderPay(id, 0, "", "", getDefaultPayType(), "", "", "", "");
    }

    public void orderPay(String id, int price) {
        orderPay(id, price, "", "", getDefaultPayType(), "", "", "", "");
    }

    public void orderPay(String id, String extra) {
        orderPay(id, 0, "", "", getDefaultPayType(), extra, "", "", "");
    }

    public void orderPay(String id, int price, String extra) {
        orderPay(id, price, "", "", getDefaultPayType(), extra, "", "", "");
    }

    public void orderPay(String id, int price, int type, String extra) {
        orderPay(id, price, "", "", type, extra, "", "", "");
    }

    public void orderPay(String id, int price, String name, String desc, int type, String extra, String userData, String orderId) {
        orderPay(id, price, name, desc, type, extra, userData, orderId, "");
    }

    public void orderPay(String id, int price, String name, String desc, int type, String extra, String userData, String orderId, String notifyUrl) {
        PaymentParams params = new PaymentParams();
        params.setRate(price);
        params.setSubject(name);
        params.setBody(desc);
        params.setPayType(type);
        params.setRemark(extra);
        params.putExtra("id", id);
        params.putExtra("userData", userData);
        params.setTradeNo(TextUtils.isEmpty(orderId) ? UUID.randomUUID().toString().replace("-", "") : orderId);
        params.setNotifyUrl(notifyUrl);
        PayManager.getManager().startPayFlow(params);
    }

    public void orderPay(HashMap<String, String> map) {
        PaymentParams params = new PaymentParams(map);
        if (TextUtils.isEmpty(params.getTradeNo())) {
            params.setTradeNo(UUID.randomUUID().toString().replace("-", ""));
        }
        PayManager.getManager().startPayFlow(params);
    }

    public void orderPayWithType(int id, int type, int awardNum, String extra) {
        orderPay(id, 0, type, extra);
    }

    public void orderPayWithType(String id, int type, int awardNum, String extra) {
        orderPay(id, 0, type, extra);
    }

    public boolean isPayReady() {
        BasePayment payment = PayManager.getManager().getPayChannel(getDefaultPayType());
        return payment != null && payment.isInited();
    }

    public int getDefaultPayType() {
        return PayManager.getManager().getDefaultPayType();
    }

    public void setDefaultPayType(int payType) {
        PayManager.getManager().setDefaultPayType(payType);
    }

    public void setPayWxFirst() {
        setDefaultPayType(10);
    }

    public void setPayZfbFirst() {
        setDefaultPayType(11);
    }

    public int getMarketType() {
        return PayManager.getManager().getMarketType();
    }

    public boolean isBillingPointExist(String key) {
        return !TextUtils.isEmpty(getFeeItemByTypeAndId(getDefaultPayType(), key));
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public String getDefaultFeeItem(String id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public String getFeeInfoByType(int type) {
        BasePayment payment = PayManager.getManager().getPayChannel(type);
        return payment != null ? payment.getFeeInfoString() : "";
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        BasePayment payment = PayManager.getManager().getPayChannel(type);
        if (payment != null) {
            for (ConfigLoader.ConfigItem item : payment.feeInfo.items) {
                if (item != null && item.getId() == id) {
                    return item.describe();
                }
            }
        }
        return "";
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        BasePayment payment = PayManager.getManager().getPayChannel(type);
        ConfigLoader.ConfigItem item = payment != null ? payment.feeInfo.findItemByName(id) : null;
        return item != null ? item.describe() : "";
    }

    public int getChargeStatus() {
        return PayManager.getManager().isPaying() ? 1 : 0;
    }

    public String consumePayOrder(String orderId) {
        updateOrderState(orderId);
        return orderId;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean enable) {
        this.consumeOrderSwitch = enable;
    }

    // The channel SDK's order query runs; the game hears whether the order is kept as paid and not shipped
    public void checkOrderId(String orderId) {
        VivoUnionSDK.queryMissOrderResult(orderId);
        EventBus.getDefault().post(new EventPayload(26,
                OrderManager.getInstance().getOrderTags().has(orderId) ? "1" : "0", orderId));
    }

    public void replenishmentPayOrder() {
        for (BasePayment payment : PayManager.getManager().payChannels) {
            if (payment instanceof VivoPayChannel) {
                ((VivoPayChannel) payment).queryMissingOrders();
            }
        }
        getUnshippedOrderListInThread();
    }

    public void getLostOrderData() {
        replenishmentPayOrder();
    }

    public void getLostOrderDataV3() {
        replenishmentPayOrder();
    }

    public void getOrderData(String order) {
        checkOrderId(order);
    }

    public void getOrderDataV3(String orderId) {
        getOrderData(orderId);
    }

    public void getProdouctData() {
        EventBus.getDefault().post(new EventPayload(26, "1", getDefaultFeeInfo()));
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    public String getUnshippedOrderList() {
        return OrderManager.getInstance().getOrderTags().toString();
    }

    public void getUnshippedOrderListInThread() {
        EventBus.getDefault().post(new EventPayload(26, "0", getUnshippedOrderList()));
    }

    // The order is shipped: the channels' completion path reports it complete and drops it from the kept orders
    public void updateOrderState(String order) {
        OrderManager.getInstance().notifyQueryResult(new QueryResult(true), new OrderInfo(order));
    }

    public void updateOrderStateV3(String order) {
        updateOrderState(order);
    }

    public void showPayFailDialog() {
        showTipDialog("", "");
    }

    public void reportPayResult(String orderId, int payType, int amount, int status) {
        EventHub.getInstance().pay(amount / 100.0, amount, payType);
        HashMap<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("status", String.valueOf(status));
        Reporter.report("pay", data);
    }

    public void TJChargeResult(String cmd) {
        Reporter.reportEvent(cmd);
    }

    // ---- login, account, real name: app.account.session.UnionSdkManager ----

    public void addResultCallback(ResultCallback callback) {
        if (!resultCallbacks.contains(callback)) {
            resultCallbacks.add(callback);
        }
    }

    // The game's login: the answer comes from the channel's account callback. A pay channel that registered a login
    // flow runs it; without one, the channel's login is asked for here.
    public void login(int type, final app.sdk.popup.callback.ResultCallback callback) {
        LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onLogin(String openId, String user, String token) {
                UnionSdkManager.getInstance().setToken(token);
                callback.onResult(true, userJson(openId, user, token));
            }

            @Override
            public void onLoginCancel() {
                callback.onResult(false, "");
            }

            @Override
            public void onLogout(int code) {
                callback.onResult(false, String.valueOf(code));
            }
        };
        if (!resultCallbacks.isEmpty()) {
            UnionSdkManager.getInstance().listener = loginCallback;
            for (ResultCallback flow : new ArrayList<>(resultCallbacks)) {
                flow.onResult(type);
            }
            return;
        }
        Activity activity = getActivity();
        UnionSdkManager.getInstance().login(activity, loginCallback);
        VivoUnionSDK.login(activity);
    }

    public void logout() {
        UnionSdkManager.getInstance().setToken("");
        PayManager.getManager().runLogoutCallback();
    }

    private static String userJson(String openId, String user, String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("userName", user);
        map.put("token", token);
        return new JSONObject(map).toString();
    }

    public void loginAndGetUserInfo(int type, app.sdk.popup.callback.ResultCallback callback) {
        login(type, callback);
    }

    // The account token as UnionSdkManager.fetchToken hands it out (it waits for the login, then falls back to the
    // stored token); none = failed.
    public void getUserInfo(int type, app.sdk.popup.callback.ResultCallback callback) {
        UnionSdkManager.getInstance().fetchToken(token -> callback.onResult(!TextUtils.isEmpty(token), token));
    }

    public void getAccountInfo() {
        getUserInfo(0, new app.sdk.popup.callback.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                EventBus.getDefault().post(new EventPayload(1, success, message));
            }
        });
    }

    public void getAccountLevel() {
        EventBus.getDefault().post(new EventPayload(29, ""));
    }

    public void closeAccount() {
        logout();
    }

    public void setAccountId(String accountId) {
        EventHub.getInstance().setAccountId(accountId);
    }

    private boolean realNameVerified;

    // The channel's real-name answer (VivoPayChannel.checkRealName, after login or when the game asks): authState
    // reports it and the game hears it as event 24 (an empty text when the query failed).
    public final com.vivo.unionsdk.open.VivoRealNameInfoCallback realNameListener = new com.vivo.unionsdk.open.VivoRealNameInfoCallback() {
        @Override
        public void onGetRealNameInfoSucc(boolean verified, int age) {
            realNameVerified = verified;
            EventBus.getDefault().post(new EventPayload(24, "{\"verified\":" + verified + ",\"age\":" + age + "}"));
        }

        @Override
        public void onGetRealNameInfoFailed() {
            EventBus.getDefault().post(new EventPayload(24, ""));
        }
    };

    // The real name is the channel account's: the game's name and id card go nowhere, the channel is asked.
    public void certification(String name, String idCard) {
        openAuth();
    }

    public boolean identityCardVerification(String idCard) {
        return idCard != null && idCard.matches("\\d{17}[\\dXx]");
    }

    public void openAuth() {
        for (BasePayment payment : PayManager.getManager().payChannels) {
            if (payment instanceof com.pay.vivo.VivoPayChannel) {
                ((com.pay.vivo.VivoPayChannel) payment).checkRealName();
            }
        }
    }

    public int authState() {
        return realNameVerified ? 1 : 0;
    }

    public void setAuthForceClose(boolean close) {
        this.authForceClose = close;
    }

    // The social agent's user info (com.torletor.agent.AgentManager) for the game.
    public void getWeChatInfo(int type) {
        com.torletor.agent.AgentManager.getInstance().updateUserInfo(type, agentAnswer(new app.sdk.popup.callback.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                EventBus.getDefault().post(new EventPayload(1, success, message));
            }
        }));
    }

    public void openWxCustomer(String appId, String url, app.sdk.popup.callback.ResultCallback callback) {
        com.torletor.agent.AgentManager.getInstance().openWxCustomer(appId, url, agentAnswer(callback));
    }

    // A social agent's answer (its result fields) as the game's callback takes it: none = failed.
    private static sdk.core.callback.ResultCallback agentAnswer(final app.sdk.popup.callback.ResultCallback callback) {
        return new sdk.core.callback.ResultCallback() {
            @Override
            public void onResult(sdk.core.callback.FeeInfo result) {
                if (result == null || result.getResult() == null) {
                    callback.onResult(false, "");
                } else {
                    callback.onResult(true, new JSONObject(result.getResult()).toString());
                }
            }
        };
    }

    public void getUserSysInfo(String data) {
        getAccountInfo();
    }

    public void registerBoxCallback(CommandRunner run) {
        this.boxCallback = run;
    }

    // ---- game-system account server: the game gives its address with setGameSystemUrl ----

    public void setGameSystemUrl(String url, String game) {
        this.gameSystemUrl = url == null ? "" : url;
        this.gameSystemGame = game == null ? "" : game;
    }

    public void gameSystemLogin(int code, String userId, String account, String password, String nickName, int type, int level,
                                int score, int status, HashMap<String, String> extras, String info, String reserve, String sign) {
        gameSystemLogin(code, userId, account, password, nickName, type, level, score, status,
                extras == null ? "" : new JSONObject(extras).toString(), info, reserve, sign);
    }

    public void gameSystemLogin(int code, String userId, String account, String password, String nickName, int type, int level,
                                int score, int status, String extras, String info, String reserve, String sign) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("game", gameSystemGame);
        body.put("userId", userId);
        body.put("account", account);
        body.put("password", password);
        body.put("nickName", nickName);
        body.put("type", type);
        body.put("level", level);
        body.put("score", score);
        body.put("status", status);
        body.put("extras", extras);
        body.put("info", info);
        body.put("reserve", reserve);
        body.put("sign", sign);
        postToGame(gameSystemUrl, code, new JSONObject(body));
    }

    public void gameSystemReport(int code, String userId, int type, int level, int score, HashMap<String, String> extras, String info, String sign) {
        gameSystemReport(code, userId, type, level, score, extras == null ? "" : new JSONObject(extras).toString(), info, sign);
    }

    public void gameSystemReport(int code, String userId, int type, int level, int score, String extras, String info, String sign) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("game", gameSystemGame);
        body.put("userId", userId);
        body.put("type", type);
        body.put("level", level);
        body.put("score", score);
        body.put("extras", extras);
        body.put("info", info);
        body.put("sign", sign);
        postToGame(gameSystemUrl, code, new JSONObject(body));
    }

    public void gameSystemBind(String url, String userId, String token, String bindId, String extra, int type) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("code", 3001);
        body.put("game", gameSystemGame);
        body.put("userId", userId);
        body.put("token", token);
        body.put("bindId", bindId);
        body.put("extra", extra);
        body.put("type", type);
        postToGame(TextUtils.isEmpty(url) ? gameSystemUrl : url, 3001, new JSONObject(body));
    }

    // Posts the request on a worker thread; the answer (or the failure) goes back to the game as a box result.
    private void postToGame(final String url, final int code, final JSONObject body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpRequest().execute(url, body.toString());
                String answer = response.getBody();
                if (response.getCode() != java.net.HttpURLConnection.HTTP_OK) {
                    HashMap<String, Object> failure = new HashMap<>();
                    failure.put("code", response.getCode());
                    failure.put("msg", answer);
                    answer = new JSONObject(failure).toString();
                }
                EventBus.getDefault().post(new EventPayload(32, code, answer));
            }
        }).start();
    }

    // ---- cash-out, red packets, invite, PVP, rank, CD-key: their server's address is not in the app, so each
    //      request fails at once and the game hears the failure on its own callback ----

    private void netCashFail(String type) {
        EventBus.getDefault().post(new EventPayload(7, -1, type, ""));
    }

    private void inviteFail(String type) {
        EventBus.getDefault().post(new EventPayload(8, -1, type, ""));
    }

    private void pvpFail(String type) {
        EventBus.getDefault().post(new EventPayload(15, -1, type, ""));
    }

    public void cashMoney(int type, String account, String name, float amount, int flag) {
        EventBus.getDefault().post(new EventPayload(5, -1, type, ""));
    }

    public void getCashConfig() {
        EventBus.getDefault().post(new EventPayload(5, -1, 0, ""));
    }

    public String getRedPacketSwitch() {
        return "0";
    }

    public void getHbGroupMsg(int boxId, String groupCode) {
        EventBus.getDefault().post(new EventPayload(12, boxId, groupCode, ""));
    }

    public void netCashAliWithDraw(String account, String name, String id, float money, String extra, String sign, String channel) {
        netCashFail("netCashAliWithDraw");
    }

    public void netCashAwardCoins(int count) {
        netCashFail("netCashAwardCoins");
    }

    public void netCashBindAL(String account) {
        netCashFail("netCashBindAL");
    }

    public void netCashBindWX(String openId, String nickName, String headUrl, String unionId) {
        netCashFail("netCashBindWX");
    }

    public void netCashCustomWithDraw(String num, float val) {
        netCashFail("netCashCustomWithDraw");
    }

    public void netCashEnterWallet() {
        netCashFail("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        netCashFail("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String data, String key, float val) {
        netCashFail("netCashGetNewWithDraw");
    }

    public void netCashGetPiggly() {
        netCashFail("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        netCashFail("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String data) {
        netCashFail("netCashGetRecordRequire");
    }

    public void netCashGetRequireWithDraw(String data, String key, int val) {
        netCashFail("netCashGetRequireWithDraw");
    }

    public void netCashGetRequireWithDraw(String data, String key, float val) {
        netCashFail("netCashGetRequireWithDraw");
    }

    public void netCashGetUserInfo(String account, String appId) {
        netCashFail("netCashGetUserInfo");
    }

    public void netCashGetWithDrawConfig() {
        netCashFail("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String key, int id, float money) {
        netCashFail("netCashLimitWithdraw");
    }

    public void netCashLogin() {
        netCashFail("netCashLogin");
    }

    public void netCashQuickAward(int type, String data, int count) {
        netCashFail("netCashQuickAward");
    }

    public void netCashWXLogin(String openId, String nickName, String headUrl, String unionId) {
        netCashFail("netCashWXLogin");
    }

    public void netCashWithDrawCoins(String key, int coins, float money) {
        netCashFail("netCashWithDrawCoins");
    }

    public void netCashWithdraw(String key, int id, float money) {
        netCashFail("netCashWithdraw");
    }

    public void inviteADReport(int status) {
        inviteFail("inviteADReport");
    }

    public void inviteBindWX(String openId, String nickName, String headUrl, String unionId) {
        inviteFail("inviteBindWX");
    }

    public void inviteGetRankInfo() {
        inviteFail("inviteGetRankInfo");
    }

    public void inviteLogin() {
        inviteFail("inviteLogin");
    }

    public void invitePassReport(int status) {
        inviteFail("invitePassReport");
    }

    public void inviteShare() {
        inviteFail("inviteShare");
    }

    public void inviteVisit() {
        inviteFail("inviteVisit");
    }

    public void inviteWithDraw(int id, float money) {
        inviteFail("inviteWithDraw");
    }

    public void getInviteDevoteList(int page, int size) {
        inviteFail("getInviteDevoteList");
    }

    public void getInviteDrawList(int page, int size) {
        inviteFail("getInviteDrawList");
    }

    public void getInviteInfo() {
        inviteFail("getInviteInfo");
    }

    public void pvpAdReport(int status) {
        pvpFail("pvpAdReport");
    }

    public void pvpBindWX(String openId, String nickName, String headUrl) {
        pvpFail("pvpBindWX");
    }

    public void pvpGameStart(String data) {
        pvpFail("pvpGameStart");
    }

    public void pvpLogin(String userId, String nickName, String headUrl) {
        pvpFail("pvpLogin");
    }

    public void pvpReceiveAward(String data) {
        pvpFail("pvpReceiveAward");
    }

    public void pvpTicketReport(int type, int count) {
        pvpFail("pvpTicketReport");
    }

    public void pvpWithDraw(String data) {
        pvpFail("pvpWithDraw");
    }

    public void pvpWithDrawList(int page, int size) {
        pvpFail("pvpWithDrawList");
    }

    public void sumbitRankData(String name, int val, int grade, int aim, int number) {
        inviteFail("sumbitRankData");
    }

    public void openRank() {
        inviteFail("openRank");
    }

    public void getIntegralData() {
        EventBus.getDefault().post(new EventPayload(6, "-1", ""));
    }

    public void reportIntegral(String data) {
        Reporter.reportPair("integral", data);
    }

    public void openIntegralActivity() {
        getIntegralData();
    }

    public void openNewIntegralActivity(String data) {
        getIntegralData();
    }

    public void openNewIntegralActivityV3(String data) {
        getIntegralData();
    }

    // ---- CD-key: app.launch.CdkeyDialog ----

    public boolean CDKeyIsSupport() {
        return true;
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    public void showCdKeyDialog(String commandId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CdkeyDialog dialog = new CdkeyDialog(activity, android.R.style.Theme_Dialog);
        dialog.setListener(new CdkeyDialog.CdkeyListener() {
            @Override
            public void startUseCDKey(String key) {
                useCDKey(key);
            }
        });
        dialog.show();
    }

    public void useCDKey(String key) {
        EventBus.getDefault().post(new EventPayload(14, key, "-1", ""));
    }

    public void getDhmInfo(String data) {
        EventBus.getDefault().post(new EventPayload(14, data, "-1", ""));
    }

    // ---- analytics: com.game.stats.hub.EventHub and app.ads.core.Reporter ----

    public void bonus(double money, int type) {
        EventHub.getInstance().bonus(money, type);
    }

    public void bonus(String item, int number, double price, int source) {
        EventHub.getInstance().bonus(item, number, price, source);
    }

    public void buy(String item, int number, double price) {
        EventHub.getInstance().buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        EventHub.getInstance().use(item, number, price);
    }

    public void TJPay(double money, double amount, int source) {
        EventHub.getInstance().pay(money, amount, source);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
        EventHub.getInstance().pay(money, item, number, price, source);
    }

    public void TJCustomEvent(String key) {
        EventHub.getInstance().event(getContext(), key);
        Reporter.reportEvent(key);
    }

    public void TJCustomEvent(String key, String value) {
        EventHub.getInstance().event(getContext(), key, value);
        Reporter.reportPair(key, value);
    }

    public void TJCustomEvent(String key, HashMap<String, String> map) {
        EventHub.getInstance().event(getContext(), key, map);
        Reporter.report(key, map);
    }

    public void TJEventValue(String key, HashMap<String, String> map, int value) {
        EventHub.getInstance().eventValue(getContext(), key, map, value);
        Reporter.report(key, map);
    }

    public void profileSignIn(String userId, String source) {
        EventHub.getInstance().profileSignIn(source, userId);
    }

    public void profileSignOff() {
        EventHub.getInstance().profileSignOff();
    }

    public void startLevel(String level) {
        EventHub.getInstance().startLevel(level);
    }

    public void finishLevel(String level, String reason) {
        EventHub.getInstance().finishLevel(level, reason);
    }

    public void failLevel(String level, String reason) {
        EventHub.getInstance().failLevel(level, reason);
    }

    public void onPageStart(String page) {
        EventHub.getInstance().onPageStart(page);
    }

    public void onPageEnd(String page) {
        EventHub.getInstance().onPageEnd(page);
    }

    public void setCommonParameter(String data) {
        HashMap<String, Object> params = PrefsStore.jsonToMap(data);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            commonParameters.put(e.getKey(), String.valueOf(e.getValue()));
        }
        EventHub.getInstance().trackCommonParameter(params);
    }

    public void setTjParameter(String data) {
        EventHub.getInstance().trackCustomParameter(data);
    }

    public void setTrackArtifact(String data) {
        EventHub.getInstance().trackCustomParameter(data);
    }

    public void reportUserData(String data) {
        Reporter.reportPair("userData", data);
        EventBus.getDefault().post(new EventPayload(23, "userData", 0, data));
    }

    public void getReportUserData() {
        EventBus.getDefault().post(new EventPayload(23, "userData", 0, new JSONObject(commonParameters).toString()));
    }

    public void reportUserGameInfo(String userId, String name, int level, String server, String role, String extra, int vip, int power, String info) {
        PayManager.getManager().reportGameInfo(name, userId, level, role, extra, server, power, vip, info);
    }

    public void kafkaReport(int type, String data) {
        Reporter.reportPair(String.valueOf(type), data);
    }

    public void reportAbTestAction(String action) {
        Reporter.reportEvent(action);
    }

    public void reportBalance(int balance, int currencyAmount) {
        Reporter.reportPair("balance", balance + "," + currencyAmount);
    }

    // No such SDK is in the tree: the game hears the app's config value for the key when it holds one
    // (GameActivity.abConfigCallUnity asks again on its "not ready" value, a hidden string that reads as empty).
    public void ohayooGetAbConfig(String config) {
        String value = getConfigValue(config);
        if (!TextUtils.isEmpty(value)) {
            EventBus.getDefault().post(new EventPayload(30, value));
        }
    }

    // No such SDK is in the tree to hold the game's init callback: nothing calls it back.
    public void ohayooSetInitCallback(String tag, String first, String second, String third, String fourth) {
    }

    // ---- device, app and config values: Android and the app's config ----

    public String getAndroidId() {
        return DeviceInfoProvider.getInstance().getAndroidId();
    }

    public String getImei() {
        return DeviceInfoProvider.getInstance().getImeiChecked();
    }

    @SuppressWarnings("MissingPermission")
    public String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getOaid() {
        return DeviceInfoProvider.getInstance().getOaidChecked();
    }

    public String getUuid() {
        return DeviceIdentity.getInstance().getUuid();
    }

    public String getIp() {
        return DeviceInfo.getInstance().ipAddress;
    }

    public String getCity() {
        return "";
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // -1 none, 1 wifi, 2 mobile
    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getWifiSSID() {
        try {
            WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info != null && info.getSSID() != null ? info.getSSID() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public int getCurBatteryLev() {
        return Integer.parseInt(AdTracker.getBatteryCapacity(getContext()));
    }

    public int getMusicVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getOpenGLVersion() {
        android.app.ActivityManager am = (android.app.ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public int getIsHarmonyOs() {
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Object os = cls.getMethod("getOsBrand").invoke(cls);
            return "harmony".equalsIgnoreCase(String.valueOf(os)) ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    public String getScreenSafeRect() {
        Rect rect = CutoutUtils.getSafeAreaRect(getActivity());
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public boolean checkHasCutout() {
        return CutoutUtils.hasDisplayCutout(getActivity());
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    private String metaData(String name) {
        return DeviceUtils.getMetaData(getContext(), name);
    }

    public String getAppKey() {
        return AppSettings.getInstance().getAppKey();
    }

    public String getAppid() {
        return PayManager.getManager().getMetaValue(StringDecoder.decode(new byte[]{}, 82));
    }

    public String getPrjid() {
        return metaData("PRJ_ID");
    }

    public String getChannel() {
        return AppSettings.getInstance().getChannel();
    }

    public String getSubChannel() {
        return metaData("SUB_CHANNEL");
    }

    public String getBuyChannel() {
        return getDeeplinkValue("buy_channel");
    }

    public String getBuyUserId() {
        return getDeeplinkValue("buy_user_id");
    }

    private String getDeeplinkValue(String key) {
        String value = deeplinkParams.get(key);
        return value == null ? "" : value;
    }

    public String getLsn() {
        return getUuid();
    }

    public String getCLsn() {
        return getAndroidId();
    }

    public String getDnid() {
        return getAndroidId();
    }

    public String getAppName() {
        Context ctx = getContext();
        return String.valueOf(ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()));
    }

    public String getPkgName() {
        return getContext().getPackageName();
    }

    public String getVerName() {
        AppVersion.getVersionCode(getContext());
        return AppVersion.versionName;
    }

    public String getSignature() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getConfigValue(String key) {
        String value = AppConfig.getInstance().getValue(key);
        if (TextUtils.isEmpty(value)) {
            value = com.config.RemoteConfig.getConfigValue(key);
        }
        if (TextUtils.isEmpty(value) && app.remote.config.RemoteConfig.obtain().hasJson()) {
            value = app.remote.config.RemoteConfig.obtain().responseJson.optString(key);
        }
        return value == null ? "" : value;
    }

    public String getConfigVigameValue(String key) {
        return getConfigValue(key);
    }

    public String getCustomSwitch(String key) {
        return getConfigValue(key);
    }

    public boolean getAuditSwitch() {
        return "1".equals(getConfigValue("audit"));
    }

    public String getNativeData(String key) {
        return getConfigValue(key);
    }

    public String nativeGetConfigString() {
        return com.config.RemoteConfig.loadDefaultConfig();
    }

    public String getXyxConfigString() {
        return getConfigValue("xyx");
    }

    public void requestXyxConfig(String data) {
        EventBus.getDefault().post(new EventPayload(4, data, getXyxConfigString().length()));
    }

    public String getAssetsFileData(String name) {
        try {
            InputStream in = getContext().getAssets().open(name);
            java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public String getRemoteUrl(String key, String out) {
        String url = getConfigValue(key);
        return TextUtils.isEmpty(url) ? out : url;
    }

    public String getHostUrl(String host, String data) {
        return host + data;
    }

    public String getTasksActvitys() {
        return TextUtils.join(",", ActivityTracker.getInstance().getActivityNames());
    }

    public boolean isPatch() {
        return false;
    }

    public boolean isExistModule(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public void initGameConfig(int appId) {
        commonParameters.put("gameAppId", String.valueOf(appId));
    }

    public void setDebug(boolean debug) {
        setLogEnabled(debug);
    }

    public void setLogFlag(boolean flag) {
        setLogEnabled(flag);
    }

    public void setDomainType(int type) {
        this.domainType = type;
    }

    public void setGameName(String name) {
        this.gameName = name;
    }

    public int getButtonType(int t) {
        return t;
    }

    public int getGiftCtrlFlagUse(int t) {
        return 0;
    }

    public boolean isSupportSocialAgent(int code) {
        return com.torletor.agent.AgentManager.getInstance().isSupportSocialAgent(code);
    }

    public int getQuestionResState() {
        return 0;
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
        EventBus.getDefault().post(new EventPayload(13, "-1", ""));
    }

    public void getSurveyWinConfig() {
        EventBus.getDefault().post(new EventPayload(16, "-1", ""));
    }

    public void getSurveyVerForNet() {
        getSurveyWinConfig();
    }

    public void getGameNoticeConfig() {
        if (AppConfig.getInstance().isNoticeEnabled()) {
            app.startup.model.NoticeDialogManager.getInstance().showNextNotice(AppConfig.getInstance().getNotice());
        }
    }

    public void getLoginNoticeConfig() {
        getGameNoticeConfig();
    }

    public void getMailConfig(String data) {
        EventBus.getDefault().post(new EventPayload(4, data, 0));
    }

    public void getChatList() {
        EventBus.getDefault().post(new EventPayload(4, "chat", 0));
    }

    public void getBlackConfig(String data) {
        EventBus.getDefault().post(new EventPayload(4, data, 0));
    }

    public void checkAndShowDialogIfBlacklist() {
    }

    public void gameHolidays() {
        EventBus.getDefault().post(new EventPayload(4, "holidays", 0));
    }

    public void setSceneName(String name) {
        this.sceneName = name;
        EventBus.getDefault().post(new EventPayload(9));
    }

    public void setNodeInfo(String data) {
        nodeInfo.put(sceneName, data);
        EventBus.getDefault().post(new EventPayload(18));
    }

    public String getAutoNodeInfo() {
        String info = nodeInfo.get(sceneName);
        return info == null ? "" : info;
    }

    public String wordFilter(String text) {
        return text;
    }

    public void wordFilterUpdate() {
    }

    // The remote config's answer: its message and the address its update page is made from.
    public String getUpdateInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("message", app.remote.config.RemoteConfig.obtain().getMessage());
        info.put("url", app.remote.config.RemoteConfig.obtain().getConfigKey());
        return new JSONObject(info).toString();
    }

    public void getVerForNet() {
        EventBus.getDefault().post(new EventPayload(17, getVerName()));
    }

    public void hideUpdateWin() {
        AppConfig.getInstance().setDialogShown(true);
    }

    public void upLoadFile(String filePath, String fileName) {
        EventBus.getDefault().post(new EventPayload(33, fileName, false));
    }

    public void setALiYunUpData(String data) {
        EventBus.getDefault().post(new EventPayload(33, data, false));
    }

    public void pullLaunchAppList(String data) {
    }

    // ---- pages and links: app.router.ActivityRouter and Android ----

    public void openUrl(String url) {
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(url)) {
            ActivityRouter.sharedInstance().openPage(activity, url);
        }
    }

    public void openInnerUrl(String url) {
        openUrl(url);
    }

    public void openActivityWeb(String title, String link) {
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(link)) {
            ActivityRouter.sharedInstance().openInAppPage(activity, link, title);
        }
    }

    public void openDialogWeb(String title, String link) {
        openActivityWeb(title, link);
    }

    public void openActivityNotice() {
        openActivityPage();
    }

    public void openActivityPage() {
        openUrl(getConfigValue("activity_page"));
    }

    // The agreement pages as ProtocolDialogActivity's links open them (its company index 0).
    public void openPrivacyPolicy() {
        app.remote.config.RemoteConfig.obtain().showUpdateDialog(getActivity(), 0);
    }

    public void openUserAgreement() {
        app.remote.config.RemoteConfig.obtain().showNoticeDialog(getActivity(), 0);
    }

    public void openUserAgreementByWeb() {
        openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        openUserAgreement();
    }

    public void openFeedback() {
        openFeedback("");
    }

    public void openFeedback(String replenish) {
        openFeedback("", replenish);
    }

    public void openFeedback(String title, String data) {
        openActivityWeb(title, getConfigValue("feedback"));
    }

    public void openClientCenter(String appId, String token, boolean bug) {
        openFeedback();
    }

    public void openQuestionnaire(String id) {
        openQuestionH5(id);
    }

    // The survey page: the navigator (app.navigation.AppNavigator) opens com.survey.SurveyActivity.
    public void openQuestionH5(String data) {
        ServiceLocator.navigator.openPage(getActivity(), data);
    }

    public void openSurveyH5(String data) {
        openQuestionH5(data);
    }

    // The H5 game page: the web page module (ServiceLocator.sdkModule = app.navigation.FeeInfo) opens
    // com.game.GameWebActivity with the address under the key the page reads.
    public void OpenWebGLGame(String path) {
        Activity activity = getActivity();
        if (activity != null && ServiceLocator.sdkModule != null) {
            ServiceLocator.sdkModule.openDetail(activity, path);
        }
    }

    public boolean isMoreGameBtn() {
        return PayManager.getManager().isMoreGame();
    }

    public void openMoreGame() {
        PayManager.getManager().openMoreGame();
    }

    public void openMarket(String packageName) {
        PayManager.getManager().openMarket(packageName);
    }

    public void openMarketPlus(String packageName, String type) {
        openMarket(packageName);
    }

    public void openAppraise() {
        PayManager.getManager().openAppraise();
    }

    // The mini program opens through the social agent of type 1 (the one AgentManager.openWxCustomer uses).
    public void openMiniProgram(String appId, String path) {
        com.torletor.agent.AgentManager.getInstance().launchMiniProgram(1, appId, path);
    }

    public int openDeepLink(String link) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(link)) {
            return 0;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean openNotificationSettings() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
        return true;
    }

    public void openDB() {
        openUrl(getConfigValue("db"));
    }

    // Shared by the social agent of the map's type (com.torletor.agent.AgentManager).
    public void share(HashMap<String, String> map) {
        com.torletor.agent.AgentManager.getInstance().share(map);
    }

    // ---- exit, toast, tip dialog, vibration, notifications, permissions: PayManager's exit and Android ----

    public boolean isSupportExit() {
        return PayManager.getManager().isExitGame();
    }

    public void openExitGame() {
        PayManager.getManager().openExitGame();
    }

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showTipDialog(String title, String message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void shockPhone() {
        shockPhoneTime(200);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }

    public void notifyNotification(int callbackId, String title, long delay, int repeat, HashMap<String, String> params) {
        final Context ctx = getContext();
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(TAG, getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = params != null && params.get("content") != null ? params.get("content") : title;
        final android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new android.app.Notification.Builder(ctx, TAG) : new android.app.Notification.Builder(ctx);
        builder.setContentTitle(title).setContentText(text).setSmallIcon(ctx.getApplicationInfo().icon);
        final int id = callbackId;
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                nm.notify(id, builder.build());
            }
        }, Math.max(0, delay));
        EventBus.getDefault().post(new EventPayload(3, true));
    }

    public void requestPermissions(String type) {
        Activity activity = getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> wanted = new ArrayList<>();
        for (String p : type.split(",")) {
            if (!TextUtils.isEmpty(p.trim())) {
                wanted.add(p.trim());
            }
        }
        if (wanted.isEmpty()) {
            wanted.add(Manifest.permission.READ_PHONE_STATE);
        }
        activity.requestPermissions(wanted.toArray(new String[0]), 1);
    }

    public boolean grantedPermission(String permission) {
        return getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- the H5 bridge: calls a member of this facade by name ----

    public Object doMethod(String methodName, List<Map<String, Object>> args) {
        Class<?>[] types = new Class<?>[args.size()];
        Object[] values = new Object[args.size()];
        for (int i = 0; i < args.size(); i++) {
            for (Object v : args.get(i).values()) {
                if (v instanceof Class) {
                    types[i] = (Class<?>) v;
                } else {
                    values[i] = v;
                }
            }
            if (types[i] == Integer.class) {
                types[i] = int.class;
                values[i] = Integer.valueOf(String.valueOf(values[i]));
            } else if (types[i] == Boolean.class) {
                types[i] = boolean.class;
                values[i] = Boolean.valueOf(String.valueOf(values[i]));
            } else {
                types[i] = String.class;
            }
        }
        try {
            Method method = getClass().getMethod(methodName, types);
            return method.invoke(this, values);
        } catch (Exception e) {
            Logger.debug(TAG, "doMethod " + methodName + " failed: " + e);
            return null;
        }
    }
}
