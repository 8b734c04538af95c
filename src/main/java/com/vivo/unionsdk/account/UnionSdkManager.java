/*
 * Keeps one shared controller that carries the host app's account, payment, assist-view and
 * vibration requests to a separate service over CommandClient. init stores the application context
 * and creates the main-thread Handler, the StatusManager, the PayFlowController (sessionGuard) and
 * the VerifySession connection (loginManager), then registers a package receiver and lifecycle
 * listeners. Public requests are posted to that Handler and gated by checkState, which returns
 * true only in connection state 0. When not connected, login, pay, recharge, register, sign-pay
 * and miss-order requests are parked in the pending fields under pendingRequestType, and
 * onServiceStatus(0) replays the parked request. Results come back through the on, handle and
 * notify methods, which look up callbacks stored in maps or single fields and usually drop each
 * one after it is used. init must run first, because most methods use context, mainHandler,
 * sessionGuard or loginManager without checking them.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.command.CommandResponder;
import com.vivo.sdkplugin.command.PayCommandHandler;
import com.vivo.sdkplugin.j.MissOrderManager;
import com.vivo.unionsdk.AppSettings;
import com.vivo.unionsdk.PayPrefs;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.StatusManager;
import com.vivo.unionsdk.account.lifecycle.ActivityListener;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.pluginlink.BasePluginClient;
import com.vivo.unionsdk.pluginlink.PluginServiceManager;
import com.vivo.unionsdk.pluginlink.VerifySession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统一SDK管理器
 * 处理所有与vivo统一SDK相关的操作
 */
public class UnionSdkManager {
    /**
     * Created on first use by the synchronized getInstance and never replaced, so every caller
     * shares the same pending state and callback maps.
     */
    private static UnionSdkManager instance;
    
    /**
     * Application context set by init. While it is non-null a second init returns at once. release
     * sets it back to null, which lets init run again; until then, methods that check it return
     * early and checkState throws.
     */
    private Context context;
    private String packageName;
    /**
     * Copied from the config in init. Values 0, 1 and 2 choose branches for the status manager,
     * logout, assist view and pay parameters, and payWithLogin treats -1 as "not set".
     */
    private  int appType;

    /**
     * Static counter behind nextOrderSequence, starting at 0; recharge turns each value into an
     * order's trans number.
     */
    private static int sequenceCounter;
    /** 是否开启账号检查 */
    private boolean accountCheckEnabled = true;
    /**
     * Taken from config.isSelfCheck() in init and only read back through isSelfCheck.
     */
    private boolean selfCheckEnabled = true;

    /**
     * Two-element array holding x at index 0 and y at index 1. setAssistViewBounds fills it, or
     * showAssistView loads it once from PayPrefs.
     */
    private int[] assistViewBounds;
    private Handler mainHandler;
    /**
     * Holds the most recently created dialog only. Each showProgressDialog call replaces the
     * reference, so dismissProgressDialog reaches only the latest one.
     */
    private ProgressDialog progressDialog;
    private PayFlowController sessionGuard;
    private MissOrderManager accountManager;
    private VerifySession loginManager;
    private StatusManager statusManager;
    /**
     * Activity of the request parked while the service is not connected. It is read together with
     * pendingRequestType in onServiceStatus.
     */
    private Activity pendingActivity;
    /**
     * Kind of parked request: -1 none, 0 startLogin, 1 payWithLogin, 2 payWithLoginType, 3
     * recharge, 4 register, 5 signPay, 6 miss-order registration. Only one slot exists, so a later
     * parked request overwrites an earlier one.
     */
    private int pendingRequestType = -1;
    private VivoPayInfo pendingPayInfo;
    private VivoRechargeInfo pendingRechargeInfo;
    private VivoPayCallback pendingPayCallback;
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignPayCallback;
    private String pendingRegisterName;
    private String pendingRegisterAccount;
    private String pendingRegisterSecret;
    private String pendingRegisterExtra;
    /**
     * Login type saved with a parked payWithLoginType request (kind 2) so the replay passes the
     * same value.
     */
    private int pendingPayType;
    /**
     * Counts how many times retryPendingOrders re-shows the assist view. After 5 it stops. Nothing
     * in this class resets it.
     */
    private int loginRetryCount;
    private SecretaryHandler secretaryHandler;
    /**
     * Set by registerSecretary. notifySecretaryCount refuses to forward counts until it is true.
     */
    private boolean secretaryRegistered = false;
    private VibrateStatusCallback vibrateStatusCallback;
    private FillRealNameCallback realNameCallback;
    /**
     * Built once in onServiceStatus. At shutdown it hides the assist view for this package.
     */
    private Thread shutdownHookThread = null;
    private PayCommandHandler payCommandHandler;
    private CommandResponder commandResponder;
    /**
     * Pay callbacks waiting for a result. payWithLogin and payWithLoginType key them by the pay
     * info's callback key, and recharge keys them by its generated trans number. The handle
     * methods remove each one after notifying it.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks keyed by the agreement number. A second request with the same number
     * replaces the first callback.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    private MissOrderEventHandler missOrderHandler;
    /**
     * Mini-game callbacks keyed by app id. A new request with the same app id replaces the waiting
     * callback, and onCallbackResult removes the entry.
     */
    private Map<String, VivoCallback> callbacks = new HashMap<>();
    /**
     * Created lazily on the main thread by addAccountCallback. As a HashSet it keeps one entry per
     * equal callback, and iteration order is not defined.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    private VivoExitCallback exitCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private VivoCommunityCallback communityCallback;
    /**
     * True once startMissOrderFlow has run. openAccountCenter and reportProductList refuse to work
     * until then, and an unsupported version sets it back to false.
     */
    private boolean missOrderReady;

    private UnionSdkManager() {
    }

    /**
     * Listens for two package broadcasts that carry a data URI, so the scheme must be set or no
     * intent matches the filter. Intents are handled in packageReceiver.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        filter.addAction("");
        filter.addDataScheme(StringDecoder.decode(new byte[]{}, 165));
        context.registerReceiver(packageReceiver, filter);
    }

    //包安装卸载广播
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        // Reacts only when the broadcast names one specific package. Both actions schedule the
        // same reconnect.
        @Override
        public void onReceive(Context context,Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String pkg = null;
            // A broadcast without data leaves pkg null, so the package comparison below fails and
            // the intent is ignored.
            if (data != null) pkg =  data.getSchemeSpecificPart();

            String log = TextDecoding.decode(new byte[]{}, 137) + action + StringDecoder.decode(new byte[]{}, 207) + pkg;
            LOG.i(StringDecoder.decode(new byte[]{}, 66), log);

            if (!StringDecoder.decode(new byte[]{}, 87).equals(pkg)){
                return;
            }

            if (StringDecoder.decode(new byte[]{}, 9).equals(action)){
                // Removing first and then posting with a 500 ms delay merges a burst of broadcasts
                // into a single reconnect. For example, two intents 100 ms apart cause one
                // refreshRunnable run, 500 ms after the second.
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            } else if(StringDecoder.decode(new byte[]{}, 38).equals(action)){
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            }
        }
    };

    /**
     * Restarts the service connection and clears the session guard flags, so requests after a
     * package change start from a fresh connection.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loginManager.start();

            if (sessionGuard != null) sessionGuard.resetFlags();
        }
    };

    /**
     * Ties the assist view, status manager and logout to ActivityTracker states, and forwards
     * configuration changes to the service when it is connected.
     */
    private void registerListeners() {
        ActivityTracker.getInstance().addListener(new ActivityListener() {
            @Override
            public void onEvent(int state) {
                switch (state) {
                    // In state 4 a running status manager is stopped for app types 0 and 1 before
                    // the assist view is shown. Type 0 then resumes it, while type 1 leaves it
                    // stopped.
                    case 4:
                        if ((appType == 0 || appType == 1)
                                && statusManager.isRunning()) {
                            statusManager.stop();
                        }
                        showAssistView(StringDecoder.decode(new byte[]{}, 184));
                        if (appType == 0) {
                            statusManager.resume();
                        }

                        break;

                    case 7:
                        // Hides with no delay. hideAssistViewIfNeeded still re-checks that the
                        // tracker state is no longer 4.
                        hideAssistViewIfNeeded(0L, TextDecoding.decode(new byte[]{}, 45));
                        if (appType == 0) {
                            statusManager.pause();
                        }
                        break;

                    case 6:
                        // Waits 200 ms and re-checks that the state is still 6, so a brief pass
                        // through state 6 does not cause a logout.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityTracker.getInstance().getState() == 6) {
                                    // For app types 0 and 2, requestLogout only resets the session
                                    // flags. The restart below then applies only to type 1.
                                    requestLogout(20001);
                                    if (appType == 0 || appType == 1) {
                                        if (!statusManager.isRunning()) {
                                            statusManager.restart();
                                        }
                                    }
                                }
                            }
                        }, 200L);
                        break;

                    case 5:
                        // Uses a 200 ms hide delay, where state 7 uses none, and pauses the status
                        // manager only for app type 0.
                        hideAssistViewIfNeeded(200L, StringDecoder.decode(new byte[]{}, 231));
                        if (appType == 0) {
                            statusManager.pause();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Configuration changes reach the service only when checkState(false) reports state 0.
        // Otherwise they are dropped, with no toast.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (checkState(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }

        });
    }

    /**
     * Fails every waiting pay callback with -100 and clears the map. Then, if an activity is
     * current, the verifier is a non-legacy PluginServiceManager and fewer than 5 retries have
     * run, it shows the assist view again. Any exception is only logged.
     */
    public void retryPendingOrders() {
        boolean isInternal = false;
        Activity activity = getCurrentActivity();
        if (activity != null) {
            isInternal = true;
        }
        LOG.i(TextDecoding.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 45) + isInternal);
        try {
            for (HashMap.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String key = entry.getKey();
                VivoPayCallback value = entry.getValue();
                // Each result carries only the map key as its trans number, and notifyPayResult
                // sends one stat event per entry.
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(key).build(), value);
            }
            payCallbacks.clear();
            BasePluginClient plugin = loginManager.getVerifier();
            if (!(plugin instanceof PluginServiceManager)) {
                return;
            }
            // isInternal is true only while ActivityTracker has a current activity. With no
            // activity the map is still cleared but the assist view is not retried.
            if (isInternal && !((PluginServiceManager) plugin).isLegacyPlugin()) {
                if (loginRetryCount >= 5) {
                    return;
                }
                loginRetryCount++;
                LOG.d(StringDecoder.decode(new byte[]{}, 230),
                        StringDecoder.decode(new byte[]{}, 130));
                showAssistView(StringDecoder.decode(new byte[]{}, 217));
            }
        } catch (Exception e) {
            LOG.e(TextDecoding.decode(new byte[]{}, 7), TextDecoding.decode(new byte[]{}, 58) + e);
        }
    }

    /**
     * Clears only the context. Handlers, receivers, listeners and stored callbacks stay in place,
     * and a later init creates them again.
     */
    public void release() {
        context = null;
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }


    /**
     * Runs once per context lifetime, since a non-null context makes later calls return. config
     * must be non-null because its fields are read directly. mainHandler is created before the
     * receiver and the listeners, which post to it.
     */
    public void init(Context context, String appId, boolean accountCheck, VivoConfigInfo config) {
        if (this.context != null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 150), TextDecoding.decode(new byte[]{}, 129));
            return;
        }

        // Storing the application context keeps the singleton from holding on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        accountCheckEnabled = true;
        SdkConfig.getInstance().setup(context, appId, config);
        selfCheckEnabled = config.isSelfCheck();
        appType = config.getAppType();
        packageName = this.context.getPackageName();
        LOG.i(TextDecoding.decode(new byte[]{}, 182), TextDecoding.decode(new byte[]{}, 85) + packageName);
        mainHandler = new Handler(this.context.getMainLooper());
        statusManager = new StatusManager(this.context, appType);
        registerPackageReceiver();
        sessionGuard = new PayFlowController(this.context);
        loginManager = new VerifySession(this.context, appId, appType);

        // The connection starts here only when StartupManager is enabled. Otherwise
        // onServiceStatus reports the startup instead of running its setup.
        if (StartupManager.getInstance().isEnabled()) {
            loginManager.start();
        }
        registerListeners();
    }

    /**
     * Nothing is sent or parked when the service is not in state 0. The request is posted and then
     * dropped, with only the toast from ensureInitialized.
     */
    public void requestUnionCallback(Context context, String appId, String params, VivoCallback callback) {
        String log = StringDecoder.decode(new byte[]{}, 96) + appId;
        LOG.d(StringDecoder.decode(new byte[]{}, 29), log);

        if (context == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (ensureInitialized()) {
                    int targetVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 62));
                    // A service version at or below 640 answers the callback at once with a fixed
                    // code and an empty result. For example, 640 answers immediately, while 641
                    // stores the callback and sends the command.
                    if (targetVersion <= 640) {
                        callback.onCallbackResult(appId, TextDecoding.decode(new byte[]{}, 249), "");
                        return;
                    }

                    callbacks.put(appId, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(appId, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });

    }

    /**
     * vivo小游戏callback
     *
     * @param appId
     * @param errorCode
     * @param result
     */
    public void onCallbackResult(String appId, String errorCode, String result) {
        // Delivers at most once. The entry is removed even when no callback was stored for that
        // app id.
        VivoCallback callback = callbacks.get(appId);
        if (callback != null) {
            callback.onCallbackResult(appId, errorCode, result);
        }
        callbacks.remove(appId);
    }

    /**
     * A null handler throws. It answers at once with false and code 1 when the service is not in
     * state 0, or with code 2 when the session guard reports the secretary unsupported. Otherwise
     * it registers with the service.
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(TextDecoding.decode(new byte[]{}, 68));
        }
        secretaryHandler = handler;
        if (checkState(false)) {
            if (!sessionGuard.supportsSecretary()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }


    /**
     * Sends the miss-order command, then builds a MissOrderManager around whatever handler is
     * stored at that moment. Calling it again replaces the manager.
     */
    private void startMissOrderFlow()//MissOrder 漏单二次确认
    {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        accountManager = new MissOrderManager(context, missOrderHandler);
        missOrderReady = true;
    }

    /**
     * Logs and returns when the miss-order flow has not started. It throws if the flag is set but
     * no manager exists. The miss-order query runs later on the main thread, while the stat event
     * is sent right away.
     */
    public void openAccountCenter(String pkg) {
        if (!missOrderReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 0), TextDecoding.decode(new byte[]{}, 75));
            return;
        }
        if (accountManager == null) {
            throw new RuntimeException(TextDecoding.decode(new byte[]{}, 67));
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                accountManager.queryMissOrders();
            }
        });
        String[] params = {};
        StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 206), params);
    }

    /**
     * Called with the connection status. For code 0 it initialises the plugin and command layers,
     * announces the client, restores any stored login, starts the status manager, registers the
     * shutdown hook, shows the assist view and replays one parked request.
     */
    public void onServiceStatus(int code) {
        String log = StringDecoder.decode(new byte[]{}, 252) + code + StringDecoder.decode(new byte[]{}, 75) + String.valueOf(loginManager.getVerifier()) + StringDecoder.decode(new byte[]{}, 89) + getAppTypeOf(context, context.getPackageName()) + TextDecoding.decode(new byte[]{}, 19) + "4771" + TextDecoding.decode(new byte[]{}, 119) + TextDecoding.decode(new byte[]{}, 101) + TextDecoding.decode(new byte[]{}, 135) + context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 212), log);

        // When StartupManager is disabled it reports the startup and stops here, whatever the
        // code, so parked requests are not replayed.
        if(!StartupManager.getInstance().isEnabled()){
            LOG.i(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 177));
            StartupManager.getInstance().reportStartup(context);
            return;
        }

        // Any code other than 0 leaves parked requests and their dialog in place until a later
        // call reports 0.
        if (code != 0) {
            return;
        }

        if (context == null) {
            return;
        }
        // PluginManager and CommandClient are initialised before any command is sent, because the
        // commands below need the stored plugin records and the client.
        PluginManager.getInstance().init(context);
        CommandClient.getInstance().init(context);

        // Points CommandClient at the current verifier before the launch and reconnect commands,
        // so they go through the new connection.
        CommandClient.getInstance().onInvokerChanged(loginManager.getVerifier());
        ClientLaunchCommand launchCmd = new ClientLaunchCommand();
        final String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        final String sdkVersion = Helpers.formatPackageVersion(context);
        launchCmd.setParams(channelId, sdkVersion);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                launchCmd);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                new ClientReconnectRemoteCommand());

        // 恢复登录状态
        PluginInfo pluginInfo = PluginManager.getInstance()
                .findPluginByPackage(context.getPackageName());
        // A login is restored only when a plugin record is stored for this package. The parent
        // record is attached only if the record is valid and the parent id resolves.
        if (pluginInfo != null) {
            String val = StringDecoder.decode(new byte[]{}, 125) + pluginInfo.getExtUid();
            LOG.d(TextDecoding.decode(new byte[]{}, 156), val);

            final RestoreLoginStateCommand cmd = new RestoreLoginStateCommand();
            cmd.setCommandPrams(pluginInfo);
            if (pluginInfo.isValid()) {
                PluginInfo parent = PluginManager.getInstance()
                        .getPluginById(pluginInfo.getParentId());

                if (parent != null) {
                    String valParent = TextDecoding.decode(new byte[]{}, 233) + parent.getExtUid();
                    LOG.d(StringDecoder.decode(new byte[]{}, 96), valParent);
                    cmd.addParentParam(parent);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        }

        sessionGuard.onActivityResumed();
        StatReporter.clearCookies(context);

        if (appType == 0 || appType == 1) {
            statusManager.start();
        }

        // The thread is created once, but addShutdownHook runs on every successful status. Runtime
        // rejects a hook that is already registered with IllegalArgumentException, which is caught
        // and logged here.
        if (shutdownHookThread == null) {
            shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecoder.decode(new byte[]{}, 187), TextDecoding.decode(new byte[]{}, 27));
                    hideAssistViewAt(packageName, 0L, TextDecoding.decode(new byte[]{}, 83));
                }
            });
        }

        try {
            Runtime.getRuntime().addShutdownHook(shutdownHookThread);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 248), e);
        }
        showAssistView(StringDecoder.decode(new byte[]{}, 184));

        // 重放服务连接前被挂起的请求
        if (pendingRequestType == 0) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null) {
                startLogin(pendingActivity);
            }
        } else if (pendingRequestType == 1) {
            dismissProgressDialog(pendingActivity);
            // Kinds 1 and 5 clear their saved objects after replay. The other kinds keep them
            // until a later request overwrites them.
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                payWithLogin(pendingActivity, pendingPayInfo, pendingPayCallback);
                pendingActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (pendingRequestType == 2) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                payWithLoginType(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayType);
            }
        } else if (pendingRequestType == 3) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                recharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (pendingRequestType == 4) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingRegisterName != null) {
                register(pendingActivity, pendingRegisterName, pendingRegisterAccount,
                        pendingRegisterSecret, pendingRegisterExtra);
            }
        } else if (pendingRequestType == 5) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingSignPayInfo != null && pendingSignPayCallback != null) {
                signPay(pendingActivity, pendingSignPayInfo, pendingSignPayCallback);
                pendingActivity = null;
                pendingSignPayInfo = null;
                pendingSignPayCallback = null;
            }
        } else if (pendingRequestType == 6) {
            // Kind 6 runs the miss-order flow directly with the handler saved by
            // registerMissOrderHandler. No dialog was shown for this kind.
            startMissOrderFlow();
        }
    }

    /**
     * App types 0 and 2 never send a logout; they only reset the session flags. For other types
     * the command is sent when the service version is at least 1500 or a plugin record is stored.
     * For example, version 1400 with no record sends nothing.
     */
    public void requestLogout(int mode) {
        if (appType == 0 || appType == 2) {
            if (sessionGuard != null) {
                sessionGuard.resetFlags();
            }
            return;
        }

        if (context == null) {
            return;
        }

        PluginInfo pluginInfo = PluginManager.getInstance()
                .findPluginByPackage(context.getPackageName());
        boolean support = pluginInfo != null;

        String log = StringDecoder.decode(new byte[]{}, 247) + mode + TextDecoding.decode(new byte[]{}, 115) + support;
        LOG.i(TextDecoding.decode(new byte[]{}, 229), log);

        int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 41));
        if (version < 1500 && !support) {
            return;
        }
        ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
        cmd.setCommandParams(mode);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * Returns null before init. Otherwise it returns the current verifier, which may be of a type
     * other than PluginServiceManager.
     */
    public BasePluginClient getLoginState() {
        if (loginManager == null) {
            return null;
        }
        return loginManager.getVerifier();
    }

    public Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getActivity();
    }

    /**
     * Does nothing before init and skips the restart when the connection is already in state 0.
     */
    public void refreshLogin() {
        if (loginManager != null) {
            if (loginManager.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 209));
                return;
            }
            loginManager.start();
        }
    }

    public boolean isSelfCheck() {

        return selfCheckEnabled;
    }


    /**
     * Posted, and silently dropped unless the service is in state 0 and the session guard reports
     * secretary support.
     */
    public void showSecretary() {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!checkState(false)) {
                    return;
                }
                if (!sessionGuard.supportsSecretary()) {
                    return;
                }
                ShowSecretaryCommand command = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            }
        });
    }

    /**
     * Uses mode 20002. confirmExit uses 20000 and the delayed state-6 handler uses 20001.
     */
    public void requestLogoutSilently() {
        requestLogout(20002);
    }

    /**
     * Asks for the assist view with its own tag. showAssistView still applies the plugin, version
     * and tracker-state checks.
     */
    public void openAssistView() {
        showAssistView(TextDecoding.decode(new byte[]{}, 219));
    }

    public void closeAssistView() {
        showAssistView(StringDecoder.decode(new byte[]{}, 188));
    }

    /**
     * Needs a non-empty agreement number and reports -1 otherwise. It then marks the info as
     * withhold, so payWithLogin chooses jump type 45, and passes through payWithOrder, which also
     * needs an order number.
     */
    public void payWithHold(Activity activity, VivoPayInfo rechargeInfo, VivoPayCallback callback) {
        if (rechargeInfo == null || TextUtils.isEmpty(rechargeInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(rechargeInfo), callback);
            return;
        }
        rechargeInfo.setWithHoldPay(true);
        payWithOrder(activity, rechargeInfo, callback);
    }

    /**
     * Reports -1 at once for missing info or an empty order number. Otherwise it marks the order
     * as pushed by the SDK and goes through payWithLogin.
     */
    public void payWithOrder(Activity activity, final VivoPayInfo rechargeInfo, final VivoPayCallback callback) {
        if (rechargeInfo == null || TextUtils.isEmpty(rechargeInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(rechargeInfo), callback);
            return;
        }
        rechargeInfo.setPushBySdk(true);
        payWithLogin(activity, rechargeInfo, callback);
    }

    //记录历史接口调用和上报
    private void reportStats() {
        String[] params = {
                StringDecoder.decode(new byte[]{}, 100),
        };
        StatReporter.sendEvent(context, StringDecoder.decode(new byte[]{}, 35), params);
    }

    /**
     * When connected it fetches the channel info, clears any parked request and, if the session
     * guard lets the attempt start, sends a jump of type 2 with the stored login info. When not
     * connected it parks the login as kind 0 and shows the waiting dialog.
     */
    public void startLogin(Activity activity) {
        if (activity == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (ensureInitialized()) {
                    ChannelInfoManager.getInstance().fetchChannelInfo();
                    pendingRequestType = -1;
                    if (sessionGuard.startPayWithCode(activity, appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder.decode(new byte[]{}, 100), String.valueOf(false));
                        params.put(StringDecoder.decode(new byte[]{}, 130),
                                PayPrefs.getInstance(context).getLoginInfo());
                        // Adds an extra true parameter when AppSettings holds a true flag under
                        // the activity's package name.
                        if (AppSettings.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(TextDecoding.decode(new byte[]{}, 211), TextDecoding.decode(new byte[]{}, 170));
                            params.put(TextDecoding.decode(new byte[]{}, 175), String.valueOf(true));
                        }
                        String[] eventParams = {StringDecoder.decode(new byte[]{}, 250)};
                        StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 11), eventParams);
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    pendingRequestType = 0;
                    pendingActivity = activity;
                    showProgressDialog(activity);
                    LOG.i(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 4));
                }
            }
        });
    }

    /**
     * Logs and returns when the session guard reports no cool-light support. Nothing is parked
     * when the service is not connected.
     */
    public void showCoolLight(int level) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!ensureInitialized()) {
                    return;
                }
                if (!sessionGuard.supportsCoolLight()) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 71));
                    return;
                }
                ShowCoolLightCommand command = new ShowCoolLightCommand();
                command.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Picks the jump type from the pay info: 45 for withhold, 27 or 39 when both extUid and openid
     * are empty (split at service version 1500), otherwise 3 with account fields filled by
     * buildPayParams. When not connected it parks the request as kind 1.
     */
    public void payWithLogin(Activity activity, VivoPayInfo rechargeInfo, VivoPayCallback callback) {
        if (rechargeInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        // For app type 2 the current plugin id is set at once, before the posted work checks the
        // connection.
        if (appType == 2) {
            PluginManager.getInstance().setCurrentId(rechargeInfo.getExtUid());
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                boolean checkState = ensureInitialized();

                if (checkState) {
                    pendingRequestType = -1;
                    // Pay info with a second number needs an extra support check. If that fails,
                    // the request ends without notifying the callback here.
                    if (rechargeInfo.hasSecondNum() && !sessionGuard.checkSupportForPay(activity)) {
                        return;
                    }
                    if (!sessionGuard.startPayWithInfo(activity, rechargeInfo, callback, appType)) {
                        return;
                    }
                    reportStats();

                    // The callback is stored before the command is sent. The handle methods later
                    // look it up by the CP order number or the trans number.
                    payCallbacks.put(rechargeInfo.getCallbackKey(), callback);

                    int versionCode = Helpers.getAppVersionCode(context, TextDecoding.decode(new byte[]{}, 156));
                    JumpCommand command = null;
                    if (rechargeInfo.isWithHoldPay()) {
                        command = new JumpCommand(activity, 45,
                                buildPayParams(rechargeInfo));
                    } else if (TextUtils.isEmpty(rechargeInfo.getExtUid()) && TextUtils.isEmpty(rechargeInfo.getAccessOpenid())) {
                        // Below 1500 the amounts are converted and the client registers with type
                        // 0. Jump 27 is built only when the verifier is a PluginServiceManager;
                        // otherwise the command stays null.
                        if (versionCode < 1500) {
                            rechargeInfo.unitConvert();
                            BasePluginClient entry = loginManager.getVerifier();
                            if (entry instanceof PluginServiceManager) {
                                ((PluginServiceManager) entry).registerClientWithType(0);
                                command = new JumpCommand(activity, 27,
                                        rechargeInfo.toMapParams());
                            }
                        } else {
                            command = new JumpCommand(activity, 39,
                                    rechargeInfo.toMapParams());
                        }
                    } else {
                        if (versionCode < 1500) {
                            int clientType = 1;
                            // The client type is the app type unless that is -1, which maps to 1.
                            // For example, appType 2 registers type 2 and appType -1 registers
                            // type 1.
                            if (appType != -1) {
                                clientType = appType;
                            }
                            BasePluginClient entry = loginManager.getVerifier();
                            if (entry instanceof PluginServiceManager) {
                                ((PluginServiceManager) entry).registerClientWithType(clientType);
                            }
                        }
                        Map<String, String> params = buildPayParams(rechargeInfo);
                        command = new JumpCommand(activity, 3, params);
                    }
                    printPayInfo(rechargeInfo);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);

                    // Reported after sending, so every request that reaches this point produces
                    // one pay report.
                    StatReporter.reportPay(activity, rechargeInfo);
                }
                else {
                    pendingRequestType = 1;
                    pendingActivity = activity;
                    pendingPayInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Same path as payWithOrder, including its immediate -1 for an empty order number.
     */
    public void pay(Activity activity, VivoPayInfo rechargeInfo, VivoPayCallback callback) {
        payWithOrder(activity, rechargeInfo, callback);
    }

    /**
     * Same checks as payWithOrder, then continues into payWithLoginType with the caller's login
     * type.
     */
    public void payWithType(Activity activity, VivoPayInfo rechargeInfo, VivoPayCallback callback,
                            int loginType) {
        if (rechargeInfo == null || TextUtils.isEmpty(rechargeInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(rechargeInfo), callback);
            return;
        }

        rechargeInfo.setPushBySdk(true);
        payWithLoginType(activity, rechargeInfo, callback, loginType);
    }

    /**
     * Like payWithLogin, but the session guard launches the cashier with the login type. needLogin
     * is true when extUid is non-empty. The chosen jump type (27, 39 or 40) carries the login type
     * as an extra parameter. When not connected it parks the request as kind 2.
     */
    public void payWithLoginType(Activity activity, VivoPayInfo rechargeInfo, VivoPayCallback callback,
                                 int loginType) {
        if (rechargeInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                boolean checkState = ensureInitialized();
                if (checkState) {
                    pendingRequestType = -1;
                    boolean needLogin = !TextUtils.isEmpty(rechargeInfo.getExtUid());
                    if (rechargeInfo.hasSecondNum() && !sessionGuard.checkSupportForPay(activity)) {
                        return;
                    }
                    if (!sessionGuard.launchCashier(activity, rechargeInfo, callback, loginType, appType, needLogin)) {
                        return;
                    }
                    reportStats();

                    payCallbacks.put(rechargeInfo.getCallbackKey(), callback);
                    JumpCommand command = null;
                    // With no account identifiers the split at version 1500 matches payWithLogin:
                    // 27 after unit conversion, or 39. With identifiers, jump 40 is built only for
                    // a PluginServiceManager verifier.
                    if (TextUtils.isEmpty(rechargeInfo.getExtUid()) && TextUtils.isEmpty(rechargeInfo.getAccessOpenid())) {
                        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 136));
                        if (versionCode < 1500) {
                            rechargeInfo.unitConvert();
                            Map<String, String> params = rechargeInfo.toMapParams();
                            params.put(TextDecoding.decode(new byte[]{}, 189), String.valueOf(loginType));
                            BasePluginClient entry = loginManager.getVerifier();
                            if (entry instanceof PluginServiceManager) {
                                ((PluginServiceManager) entry).registerClientWithType(0);
                                command = new JumpCommand(activity, 27, params);
                            }
                        } else {
                            Map<String, String> params = rechargeInfo.toMapParams();
                            params.put(TextDecoding.decode(new byte[]{}, 214), String.valueOf(loginType));
                            command = new JumpCommand(activity, 39, params);
                        }
                    } else {
                        BasePluginClient entry = loginManager.getVerifier();
                        Map<String, String> params = buildPayParams(rechargeInfo);
                        params.put(TextDecoding.decode(new byte[]{}, 54), String.valueOf(loginType));
                        if (entry instanceof PluginServiceManager) {
                            command = new JumpCommand(activity, 40, params);
                        }
                    }

                    printPayInfo(rechargeInfo);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    StatReporter.reportPay(activity, rechargeInfo);
                }
                else {
                    pendingRequestType = 2;
                    pendingActivity = activity;
                    pendingPayInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    pendingPayType = loginType;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Builds its own trans number, so the callback is keyed by that number rather than by the pay
     * info's callback key. When not connected it parks as kind 3.
     */
    public void recharge(Activity activity, final VivoRechargeInfo rechargeInfo,
                         final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                boolean checkState = ensureInitialized();
                if (checkState) {
                    pendingRequestType = -1;
                    // Uses the next counter value. For example, with the counter at 0 the first
                    // recharge gets trans number "0" and the counter moves to 1.
                    rechargeInfo.setTransNo(String.valueOf(nextOrderSequence()));

                    Map<String, String> params = rechargeInfo.toMapParams();
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);
                    params.put(StringDecoder.decode(new byte[]{}, 171), String.valueOf(true));

                    int targetVersion = Helpers.getAppVersionCode(activity, TextDecoding.decode(new byte[]{}, 93));
                    // A service version below 622 fails the recharge at once with -1 and removes
                    // the callback that was just stored, so the callback is called exactly once.
                    if (targetVersion < 622) {
                        String cpTransNo = rechargeInfo.getTransNo();
                        OrderResultInfo result = new OrderResultInfo.Builder()
                                .transNo(cpTransNo).build();
                        notifyPayResult(-1, result,
                                payCallbacks.get(cpTransNo));
                        payCallbacks.remove(cpTransNo);
                        return;
                    }

                    JumpCommand command = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            command);
                }
                else {
                    pendingActivity = activity;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = callback;

                    pendingRequestType = 3;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * 免密接口(代扣接口)
     */
    public void signPay(final Activity activity, final SignPayInfo payInfo,
                        final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (payInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                boolean checkState = ensureInitialized();
                if (checkState) {
                    pendingRequestType = -1;
                    if (!payInfo.check()) {
                        String log = payInfo.toString();
                        LOG.d(TextDecoding.decode(new byte[]{}, 230), log);
                        callback.onSignPayResult(-3,
                                null);
                        return;
                    }

                    if (!sessionGuard.ensureMinVersion(activity)) {
                        callback.onSignPayResult(-1,
                                null);
                        return;
                    }

                    // Stored by agreement number before sending, so onSignPayResult can find it.
                    // An empty uid is filled from the stored plugin record's id when one exists.
                    signPayCallbacks.put(payInfo.getCpAgreementNo(), callback);
                    if(TextUtils.isEmpty(payInfo.getUid())){
                        PluginInfo pluginInfo = PluginManager.getInstance()
                                .findPluginByPackage(packageName);
                        if(pluginInfo != null){
                            payInfo.setUid(pluginInfo.getId());
                        }
                    }
                    JumpCommand command = new JumpCommand(activity, 49,
                            payInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            command);
                }
                else {
                    pendingRequestType = 5;
                    pendingActivity = activity;
                    pendingSignPayInfo = payInfo;
                    pendingSignPayCallback = callback;

                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Ignores results with an empty agreement number. The code defaults to -100 when the text is
     * empty or not a number. For example, "5" gives 5, and "x" gives -100 with a log. The callback
     * is removed before it is called, so it runs at most once.
     */
    public void onSignPayResult(String resultCode, String result, String cpAgreementNo) {
        String log = StringDecoder.decode(new byte[]{}, 147) + resultCode
                + TextDecoding.decode(new byte[]{}, 149) + result
                + StringDecoder.decode(new byte[]{}, 4) + cpAgreementNo;
        LOG.d(TextDecoding.decode(new byte[]{}, 11), log);
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 237), e.toString());
            }
            SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(code, result);
            }
        }
    }

    /**
     * Unlike the other requests, the connection is checked at once on the calling thread; only the
     * save and the command are posted. When not connected it parks the credentials as kind 4,
     * which replays only if loginName is non-null.
     */
    public void register(Activity activity, final String loginName, final String account,
                         final String token, final String extra) {
        if (context == null) {
            return;
        }
        if (ensureInitialized()) {
            pendingRequestType = -1;
            final PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setUserName(loginName);
            pluginInfo.setAccount(account);
            pluginInfo.setSecret(token);
            pluginInfo.setExtra(extra);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The plugin record is saved before the login command is sent, so it can be
                    // found by package when the command is handled.
                    PluginManager.getInstance().savePlugin(context.getPackageName(), pluginInfo, null);

                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(loginName, account, token, extra);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            });
        }
        else {
            pendingRequestType = 4;
            showProgressDialog(activity);

            pendingRegisterName = loginName;
            pendingActivity = activity;
            pendingRegisterAccount = account;
            pendingRegisterSecret = token;
            pendingRegisterExtra = extra;

        }
    }

    /**
     * Plain login with storeForReport false, so account callbacks are notified at once.
     */
    public void login(PluginInfo pluginInfo) {
        loginAccount(pluginInfo, false, StringDecoder.decode(new byte[]{}, 232));
    }

    /**
     * Shows the assist view, sends the login command with the stored session id and, unless
     * storeForReport is true, treats the login as successful right away: it stores the state,
     * notifies account callbacks and sends a stat event tagged with who.
     */
    public void loginAccount(PluginInfo pluginInfo, boolean storeForReport, String who) {
        String log = StringDecoder.decode(new byte[]{}, 152) + storeForReport;
        LOG.i(StringDecoder.decode(new byte[]{}, 147), log);

        if (context == null) {
            return;
        }

        showAssistView(TextDecoding.decode(new byte[]{}, 47));

        ClientLoginCommand cmd = new ClientLoginCommand();
        String appId = PayPrefs.getInstance(context).getSessionId();
        cmd.setCommandParams(appId, storeForReport);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);

        if (!storeForReport) {
            handleLoginResult(0, pluginInfo, -1);
            StatReporter.sendEvent(context, StringDecoder.decode(new byte[]{}, 213),
                    StringDecoder.decode(new byte[]{}, 37), who);
        }
    }

    //订单失败或者支付处于其他状态的回调
    public void notifyPayResult(int errorCode, OrderResultInfo orderResultInfo, VivoPayCallback callback) {
        if (orderResultInfo == null || callback == null) {
            return;
        }

        callback.onVivoPayResult(errorCode, orderResultInfo);
        String[] params = {
                null,
                String.valueOf(errorCode),
                orderResultInfo.getTransNo(),
        };
        StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 138), params);
    }

    /**
     * 保存登录状态并通知账号回调：0 登录，2 注销，其他为取消登录
     *
     * @param result
     */
    private void handleLoginResult(int result, PluginInfo pluginInfo, int error) {
        if (context != null) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
            boolean logined = false;
            if (result == 0 && pluginInfo != null) {
                logined = true;
            }
            preference.edit().putBoolean(TextDecoding.decode(new byte[]{}, 196), logined)
                    .commit();
            if (pluginInfo != null) {
                PayPrefs.getInstance(context).setUid(pluginInfo.getId());
            }
        }
        if (accountCallbacks != null) {
            Iterator<VivoAccountCallback> iter = accountCallbacks.iterator();
            while (iter.hasNext()) {
                VivoAccountCallback accountCallback = iter.next();

                if (accountCallback == null) {
                    continue;
                }

                String log = StringDecoder.decode(new byte[]{}, 143) + accountCallback.toString();
                LOG.d(TextDecoding.decode(new byte[]{}, 219), log);
                // Result 0 expects a non-null record. The nickname falls back to the user name
                // when empty, and PayManager's order info is initialised again for each callback
                // in the set.
                if (result == 0) {
                    String nickName = pluginInfo.getNickName();
                    if (TextUtils.isEmpty(nickName)) {
                        LOG.i(TextDecoding.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 250));
                        nickName = pluginInfo.getUserName();
                    }
                    accountCallback.onVivoAccountLogin(pluginInfo.getExtUid(), nickName,
                            pluginInfo.getToken());
                    PayManager.getInstance().initOrderInfo(pluginInfo);
                } else if (result == 2) {
                    accountCallback.onVivoAccountLogout(error);
                } else {
                    accountCallback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Codes 0 and 1 become a logout event carrying the code. Any other code only resets the
     * session flags. The assist view is hidden in both cases.
     */
    public void onAccountLogout(int code) {
        String log = TextDecoding.decode(new byte[]{}, 236) + code;
        LOG.i(TextDecoding.decode(new byte[]{}, 33), log);
        if (code != 0 && code != 1) {
            if (sessionGuard != null) {
                sessionGuard.resetFlags();
            }
        } else {
            handleLoginResult(2, null, code);
        }
        hideAssistViewAt(context.getPackageName(), 0L, TextDecoding.decode(new byte[]{}, 11));
    }

    /**
     * Updates the in-memory bounds and stores them in PayPrefs, so showAssistView can load them
     * after a restart.
     */
    public void setAssistViewBounds(int x, int y) {
        if (assistViewBounds == null) {
            assistViewBounds = new int[2];
        }
        assistViewBounds[0] = x;
        assistViewBounds[1] = y;

        PayPrefs.getInstance(context).setBounds(x, y);
    }

    /**
     * Passes straight to the session guard, which must already exist, so init must have run.
     */
    public void updateSessionState(int what, boolean enabled) {
        sessionGuard.handleFailure(what, enabled);
    }

    /**
     * Passes straight to the session guard's pay-completed handler, which needs a prior init.
     */
    public void updateSession(boolean first, boolean second, int value) {
        sessionGuard.onPayCompleted(first, second, value);
    }

    /**
     * isCPTransNo picks whether the CP order number or the trans number is the map key. An empty
     * or non-numeric status becomes -100. The entry is removed even when no callback was waiting.
     */
    public void handlePayResultWithCode(OrderResultInfo orderResultInfo, String statusCode, boolean isCPTransNo) {
        String log = TextDecoding.decode(new byte[]{}, 190) + orderResultInfo.toString() + TextDecoding.decode(new byte[]{}, 239) + statusCode;
        LOG.d(StringDecoder.decode(new byte[]{}, 237), log);
        String cpTransNo;
        if (isCPTransNo) {
            cpTransNo = orderResultInfo.getCpOrderNumber();
        } else {
            cpTransNo = orderResultInfo.getTransNo();
        }
        VivoPayCallback callbackItem = payCallbacks.get(cpTransNo);
        if (callbackItem != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(statusCode)) {
                    code = Integer.valueOf(statusCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 177), e.toString());
            }
            notifyPayResult(code, orderResultInfo, callbackItem);
        }
        removePayCallback(cpTransNo);
    }

    /**
     * Always reports code 0. notifyPayResult skips a missing callback, and the entry is removed
     * afterwards either way.
     */
    public void handlePayResult(OrderResultInfo orderResultInfo, boolean isCPTransNo) {
        final String log = StringDecoder.decode(new byte[]{}, 130) + orderResultInfo.toString();
        LOG.d(TextDecoding.decode(new byte[]{}, 92), log);

        String cpTransNo;
        if (isCPTransNo) {
            cpTransNo = orderResultInfo.getCpOrderNumber();
        } else {
            cpTransNo = orderResultInfo.getTransNo();
        }

        notifyPayResult(0,
                orderResultInfo,
                payCallbacks.get(cpTransNo));
        removePayCallback(cpTransNo);

    }

    /**
     * Reports cancellation as -1. hasShowTips is only logged and does not change the result.
     */
    public void handlePayCancel(OrderResultInfo orderResultInfo, boolean hasShowTips, boolean isCPTransNo) {
        String log = StringDecoder.decode(new byte[]{}, 103)
                + orderResultInfo.toString()
                + StringDecoder.decode(new byte[]{}, 212)
                + hasShowTips;
        LOG.d(TextDecoding.decode(new byte[]{}, 207), log);

        String cpTransNo;
        if (isCPTransNo) {
            cpTransNo = orderResultInfo.getCpOrderNumber();
        } else {
            cpTransNo = orderResultInfo.getTransNo();
        }

        notifyPayResult(-1,
                orderResultInfo,
                payCallbacks.get(cpTransNo));
        removePayCallback(cpTransNo);
    }

    /**
     * Acts only while a real-name callback is waiting. A filled value that parses as true
     * (ignoring case) reports 1; false, other text and null report 2. errorCode is only logged.
     */
    public void handleRealNameResult(String errorCode, String filled) {
        String log = TextDecoding.decode(new byte[]{}, 76) + errorCode + StringDecoder.decode(new byte[]{}, 70) + filled;
        LOG.d(StringDecoder.decode(new byte[]{}, 227), log);
        if (realNameCallback != null) {
            if (filled != null) {
                if (Boolean.parseBoolean(filled)) {
                    showRealNameResult(1);
                } else {
                    showRealNameResult(2);
                }
            } else {
                showRealNameResult(2);
            }
        }
    }

    /**
     * A command value of -1 means failure; any other value is passed on as success with the
     * status. The callback is cleared afterwards, so each request gets one answer.
     */
    public void onRealNameInfo(boolean status, int command) {
        if (realNameInfoCallback != null) {
            if (command == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(status, command);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Skips showing when no plugin record is stored and either the service version is below 1500
     * or account checks are off. It shows only in tracker state 4, using the stored bounds, and
     * treats a missing activity as full screen.
     */
    private void showAssistView(String who) {
        LOG.d(TextDecoding.decode(new byte[]{}, 196), TextDecoding.decode(new byte[]{}, 204));
        boolean plugined =
                PluginManager.getInstance().findPluginByPackage(context.getPackageName()) != null;
        boolean off = Helpers.getAppVersionCode(context, TextDecoding.decode(new byte[]{}, 149)) < 1500;
        // For example, a stored record always passes. With no record, version 1600 and checks on
        // it passes. With no record and version 1400 it returns.
        if (!plugined && (off || !accountCheckEnabled)) {
            String log = TextDecoding.decode(new byte[]{}, 236) + plugined + TextDecoding.decode(new byte[]{}, 202) + off + StringDecoder.decode(new byte[]{}, 159) + accountCheckEnabled;
            LOG.i(StringDecoder.decode(new byte[]{}, 214), log);
            return;
        }

        if (ActivityTracker.getInstance().getState() == 4) {
            if (assistViewBounds == null) {
                assistViewBounds = PayPrefs.getInstance(context).getBounds();
            }

            Activity activity = getCurrentActivity();
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            showAssistViewAt(context.getPackageName(), assistViewBounds[0],
                    assistViewBounds[1], fullScreen, who);
        }
    }

    /**
     * Sends the hide only when the tracker is not in state 4, so a late lifecycle event cannot
     * hide the view while it should be shown.
     */
    private void hideAssistViewIfNeeded(long delay, String who) {
        String log = StringDecoder.decode(new byte[]{}, 224) + who;
        LOG.d(TextDecoding.decode(new byte[]{}, 65), log);

        if (ActivityTracker.getInstance().getState() != 4) {
            hideAssistViewAt(context.getPackageName(), delay, who);
        }
    }

    /**
     * Throws when the context is gone or does not belong to the package stored by init. States
     * other than 0 and 2 log a warning, with a toast if requested. States outside 0, 1 and 2 also
     * post a reconnect. Only state 0 returns true.
     */
    private boolean checkState(boolean toast) {
        if (context == null) {
            throw new IllegalArgumentException(TextDecoding.decode(new byte[]{}, 209));
        }

        // For example, state 1 warns and returns false without reconnecting, state 3 warns and
        // reconnects, and state 2 returns false with no warning.
        int state = loginManager.getState();
        if (state != 2 && state != 0) {
            if (toast) {
                Toast.makeText(context, ResourceStrings.getText(TextDecoding.decode(new byte[]{}, 244)), Toast.LENGTH_SHORT).show();
            }

            String msg = TextDecoding.decode(new byte[]{}, 21) + state;
            LOG.w(StringDecoder.decode(new byte[]{}, 44), msg, new Throwable());
        }

        if (!isCurrentPackage(context)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 251));
        }

        if (state != 0 && state != 2 && state != 1) {
            // 连接已断开时重新发起连接
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    String log = StringDecoder.decode(new byte[]{}, 226) + state;
                    LOG.i(StringDecoder.decode(new byte[]{}, 180), log);
                    loginManager.start();
                }
            });
        }

        return state == 0;
    }

    /**
     * Before init, mainHandler is null and the runnable is dropped with no callback or log.
     */
    private void postToMainHandler(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Same check as checkState(true), so a user-facing request that finds no connection also shows
     * a toast.
     */
    private boolean ensureInitialized() {
        return checkState(true);
    }

    /**
     * The show command is sent only in state 0, so the assist view never goes to a disconnected
     * service.
     */
    private void showAssistViewAt(String targetPackage, int x, int y, boolean fullScreen, String who) {
        if (checkState(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(x, y, fullScreen, who);
            CommandClient.getInstance().sendCommandToServer(targetPackage, command);
        }
    }

    /**
     * Like showAssistViewAt, the hide command with its delay is sent only in state 0. That
     * includes the shutdown-hook call.
     */
    private void hideAssistViewAt(String targetPackage, long delay, String who) {
        if (checkState(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, who);
            CommandClient.getInstance().sendCommandToServer(targetPackage, command);
        }
    }

    /**
     * For the package stored by init it returns this instance's app type; for other packages it
     * asks CommandServer.
     */
    public static int getAppTypeOf(Context context, String pkg) {
        if (isCurrentPackage(context)) {
            return getInstance().getAppType();
        }

        return CommandServer.getInstance(context).getAppType(pkg);
    }

    /**
     * Returns false before init, while the stored package name is still empty.
     */
    private static boolean isCurrentPackage(Context context) {
        String storedPkg = getInstance().getStoredPackageName();
        return !TextUtils.isEmpty(storedPkg)
                && storedPkg.equals(context.getPackageName());
    }

    private int getAppType() {
        return appType;
    }

    private String getStoredPackageName() {
        return packageName;
    }

    public void onAccountEvent(String orderJson) {

    }

    /**
     * Reads the app id from AppSettings, which needs the context stored by init.
     */
    public String getCurrentAccountId() {
        return AppSettings.getInstance(context).getAppId();
    }

    /**
     * Shown only for a live activity. After 3 seconds the dialog is dismissed and, if the
     * connection is still not in state 0, a toast is shown. The parked request stays queued for
     * onServiceStatus.
     */
    private void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(ResourceStrings.getText(StringDecoder.decode(new byte[]{}, 18)));

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog(activity);
                if (loginManager != null && loginManager.getState() != 0) {
                    Toast.makeText(context, ResourceStrings.getText(TextDecoding.decode(new byte[]{}, 130)), Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000L);
    }

    /**
     * Skips a finishing activity, so a dialog tied to it is not dismissed through this path.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Callers must check that realNameCallback is non-null first. The stat event is sent, the
     * callback is notified and then cleared, so each fill request is answered once.
     */
    private void showRealNameResult(int resultCode) {
        String[] params = {
                String.valueOf(resultCode),
        };
        StatReporter.sendEvent(context, StringDecoder.decode(new byte[]{}, 33), params);
        realNameCallback.onRealNameStatus(resultCode);
        realNameCallback = null;
    }

    /**
     * The logout (mode 20000) is requested before onExitConfirm, so it starts before the game
     * handles the exit. The session flags are reset even when no exit callback is waiting.
     */
    public void confirmExit(String who) {
        String msg = TextDecoding.decode(new byte[]{}, 205) + who;
        LOG.d(TextDecoding.decode(new byte[]{}, 185), msg);

        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }

        if (sessionGuard != null) {
            sessionGuard.resetFlags();
        }
    }

    /**
     * Answers a waiting exit request with cancel and clears it. Without a waiting callback it only
     * logs.
     */
    public void cancelExit(String who) {
        String msg = TextDecoding.decode(new byte[]{}, 201) + who;
        LOG.d(StringDecoder.decode(new byte[]{}, 162), msg);

        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Removes by key with a log line. A missing key leaves the map unchanged.
     */
    private void removePayCallback(String cpTransNo) {
        String msg = TextDecoding.decode(new byte[]{}, 4) + cpTransNo;
        LOG.d(TextDecoding.decode(new byte[]{}, 44), msg);
        payCallbacks.remove(cpTransNo);
    }

    /**
     * Logs the pay info through its string form before the pay command is sent.
     */
    private void printPayInfo(VivoPayInfo rechargeInfo) {
        String msg = TextDecoding.decode(new byte[]{}, 118) + rechargeInfo;
        LOG.d(StringDecoder.decode(new byte[]{}, 189), msg);
    }

    /**
     * Dropped when not connected or when the session guard reports no vibration support; only the
     * second case logs a warning.
     */
    public void cancelVibrate() {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!ensureInitialized()) {
                    return;
                }
                if (!sessionGuard.supportsVibrate()) {
                    LOG.w(TextDecoding.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 106));
                    return;
                }
                CancelVibrateCommand command = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Same gating as cancelVibrate, then sends the effect id unchanged.
     */
    public void vibrateWithEffect(int effectId) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!ensureInitialized()) {
                    return;
                }
                if (!sessionGuard.supportsVibrate()) {
                    LOG.w(TextDecoding.decode(new byte[]{}, 67), TextDecoding.decode(new byte[]{}, 35));
                    return;
                }
                GameVibrateCommand command = new GameVibrateCommand();
                command.setEffectID(effectId);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * The callback is stored first, so notifyVibrateStatus can answer 1 when not connected, 2 when
     * unsupported, or the service's answer later. A second query before the answer replaces the
     * first callback.
     */
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                vibrateStatusCallback = callback;
                if (!ensureInitialized()) {
                    notifyVibrateStatus(1);
                    return;
                }
                if (!sessionGuard.supportsVibrate()) {
                    notifyVibrateStatus(2);
                    return;
                }

                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Forwards only while a handler is bound. clearPayCommandHandler unbinds it.
     */
    public void notifyPayCommand(VivoPayInfo orderInfo) {
        if (payCommandHandler != null) {
            payCommandHandler.onPayInfo(orderInfo);
        }
    }

    /**
     * The handler is bound before the command is dispatched, so a reply that arrives during
     * dispatch already finds it.
     */
    public void bindPayCommandHandler(BaseCommand command, PayCommandHandler handler, String packageName) {
        payCommandHandler = handler;
        AuthManager.getInstance().dispatchCommand(packageName, command);
    }

    /**
     * One slot only: binding replaces the previous responder, which then stops receiving results.
     */
    public void bindCommandResponder(BaseCommand command, CommandResponder responder,
                                     String packageName) {
        commandResponder = responder;
        AuthManager.getInstance().dispatchCommand(packageName, command);
    }

    /** Sends a request to the account app; its answer (a StatusCallback from the app) goes to the callback. */
    public void executeRequest(BaseCommand request, final ResultCallback callback, String packageName) {
        // The adapter stays bound until clearCommandResponder runs, so each later
        // notifyCommandResult call reaches this callback.
        bindCommandResponder(request, new CommandResponder() {
            @Override
            public void onCommandResult(int result) {
                callback.onResult(result);
            }
        }, packageName);
    }

    /**
     * One-shot: the callback is cleared after its first status.
     */
    public void notifyVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    public void clearCommandResponder() {
        commandResponder = null;
    }

    /**
     * The responder is not cleared here, so repeated results all reach the same responder.
     */
    public void notifyCommandResult(int result) {
        if (commandResponder != null) {
            commandResponder.onCommandResult(result);
        }
    }


    public void clearPayCommandHandler() {
        payCommandHandler = null;
    }

    /**
     * Handles FORUM and SECRETARY; other jump types are ignored. A null type or a missing context
     * is logged and skipped.
     */
    public void jumpTo(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 160), TextDecoding.decode(new byte[]{}, 141));
            return;
        }
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 30), TextDecoding.decode(new byte[]{}, 73));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * With a stored record and service version 1540 or above it sends an indirect forum command.
     * From 600 up to 1539 it opens a URL with the package name substituted. Without a record at
     * 1500 or above it jumps with type 2. Every other case opens a client activity with value 26.
     */
    private void jumpToForum() {
        int SDKTargetVersion = Helpers.getAppVersionCode(context, TextDecoding.decode(new byte[]{}, 37));
        boolean plugined = PluginManager.getInstance().findPluginByPackage(packageName) != null;
        if (plugined && SDKTargetVersion >= 600) {
            if (SDKTargetVersion >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decode(new byte[]{}, 108),
                        TextDecoding.decode(new byte[]{}, 145));
                params.put(StringDecoder.decode(new byte[]{}, 38),
                        StringDecoder.decode(new byte[]{}, 67));
                String pkg = packageName;
                // Every occurrence of one decoded marker in the decoded URL is replaced with this
                // app's package name.
                String url = StringDecoder.decode(new byte[]{}, 154).replace(StringDecoder.decode(new byte[]{}, 27), pkg);
                JumpUtils.jumpTo(getCurrentActivity(),
                        url,
                        packageName,
                        params);
            }
        } else if (!plugined && SDKTargetVersion >= 1500) {
            Map<String, String> params = new HashMap<String, String>();
            String exit = String.valueOf(true);
            params.put(TextDecoding.decode(new byte[]{}, 187), exit);
            JumpUtils.jumpTo(getCurrentActivity(),
                    2,
                    packageName,
                    params);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put(TextDecoding.decode(new byte[]{}, 123), String.valueOf(26));
            params.put(TextDecoding.decode(new byte[]{}, 20), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(),
                    TextDecoding.decode(new byte[]{}, 254),
                    context.getPackageName(),
                    params);
        }
    }

    /**
     * Returns the value before incrementing, so the first call gives 0. The value wraps to
     * negative after Integer.MAX_VALUE calls.
     */
    public static int nextOrderSequence() {
        return sequenceCounter++;
    }

    /**
     * Order data is ignored until startMissOrderFlow has created the manager.
     */
    public void handleOrderJson(String orderData) {
        if (accountManager != null) {
            accountManager.handleOrderJson(orderData);
        }
    }

    /**
     * For app type 1 the stored record fills uid, extUid and token, and its extUid becomes the
     * token parameter. For type 2 the uid is set to the info's extUid. Other types only log. In
     * the last two cases, and when no record is found, the token parameter is null.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String token = null;
        if (appType == 1) {
            PluginInfo pluginInfo = PluginManager.getInstance().findPluginByPackage(packageName);
            if (pluginInfo != null) {
                token = pluginInfo.getExtUid();

                payInfo.setUid(pluginInfo.getId());
                payInfo.setExtUid(pluginInfo.getExtUid());
                payInfo.setToken(pluginInfo.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(TextDecoding.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 202));
        }

        Map<String, String> map = payInfo.toMapParams();
        map.put(TextDecoding.decode(new byte[]{}, 8), token);

        return map;
    }

    /**
     * Runs handleLoginResult with result 1, so account callbacks get login-cancel and the stored
     * flag becomes false. The stored uid is kept because no record is passed.
     */
    public void notifyAccountChanged(String orderData) {
        LOG.i(TextDecoding.decode(new byte[]{}, 227), TextDecoding.decode(new byte[]{}, 115));
        handleLoginResult(1, null, -1);

        String[] params = new String[]{
                StringDecoder.decode(new byte[]{}, 33),
                orderData,
        };

        StatReporter.sendEvent(context, StringDecoder.decode(new byte[]{}, 217), params);
    }


    /**
     * 通知秘书功能是否可用
     */
    public void notifySecretaryEnabled(boolean listActive, int errorCode) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(listActive, errorCode);
        }
    }

    /**
     * 通知秘书未读消息数
     */
    public void notifySecretaryCount(int count2) {
        if (!secretaryRegistered) {
            LOG.e(TextDecoding.decode(new byte[]{}, 22), TextDecoding.decode(new byte[]{}, 210));
            return;
        }

        secretaryHandler.onMessageCountChanged(count2);
    }

    /**
     * The flag is set right after the command is sent, without waiting for the service to confirm.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        secretaryRegistered = true;
    }


    /**
     * Rejects an empty list and requires a started miss-order flow. The completion is posted, but
     * containsHandled is evaluated at once, before the posted send runs. The stat event joins the
     * items with a separator, for example ["a","b"] gives a, separator, b.
     */
    public void reportProductList(final List<String> productList) {
        if (productList == null || productList.isEmpty()) {
            LOG.e(StringDecoder.decode(new byte[]{}, 239), TextDecoding.decode(new byte[]{}, 181));
            return;
        }
        if (!missOrderReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 140));
            return;
        }
        if (accountManager == null) {
            throw new RuntimeException(TextDecoding.decode(new byte[]{}, 97));
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                accountManager.sendCompleteOrder(productList);
            }
        });
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < productList.size(); i++) {
            sb.append(productList.get(i));
            if (i < productList.size() - 1) {
                sb.append(StringDecoder.decode(new byte[]{}, 222));
            }
        }
        boolean isHandled = accountManager.containsHandled(productList);
        if (!TextUtils.isEmpty(sb.toString())) {
            StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 167),
                    isHandled ? TextDecoding.decode(new byte[]{}, 33)
                            : TextDecoding.decode(new byte[]{}, 90),
                    sb.toString());
        }
    }

    /**
     * The version check comes first and can disable the miss-order flow even before the context
     * check. Null context or handler throws. When connected it starts the flow; otherwise it saves
     * the handler and parks the request as kind 6 with no dialog.
     */
    public void registerMissOrderHandler(Context context2, MissOrderEventHandler handler) {
        if (!sessionGuard.supportsVersion5320(context2)) {
            String[] params = new String[0];
            StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 190), params);
            missOrderReady = false;
            LOG.e(TextDecoding.decode(new byte[]{}, 218), TextDecoding.decode(new byte[]{}, 185));
            return;
        }
        if (context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 65));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 64));
        }
        if (ensureInitialized()) {
            pendingRequestType = -1;
            // A handler that is already stored is kept, so a later handler is ignored, yet the
            // flow still builds a new MissOrderManager around the old one.
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            startMissOrderFlow();
        } else {
            pendingRequestType = 6;
            missOrderHandler = handler;
            LOG.i(TextDecoding.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 115));
        }
    }

    /**
     * When not connected the request is dropped and the callback is never called. Versions from 1
     * to 639 fail at once. A version of 0 or from 640 up sends the command, and onRealNameInfo
     * answers later.
     */
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!ensureInitialized()) {
                    return;
                }

                realNameInfoCallback = callback;
                int targetVersion = Helpers.getAppVersionCode(activity, TextDecoding.decode(new byte[]{}, 167));
                if (targetVersion > 0 && targetVersion < 640) {
                    if (realNameInfoCallback != null) {
                        realNameInfoCallback.onGetRealNameInfoFailed();
                        realNameInfoCallback = null;
                    }
                } else {
                    GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * A null callback is ignored. Adding is posted to the main thread, so a login finishing before
     * that post runs does not reach this callback.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * Not gated by the connection state. A verifier that is not a PluginServiceManager, or a very
     * old plugin, confirms the exit at once. Otherwise jump 31 is sent and confirmExit or
     * cancelExit later answers the stored callback.
     */
    public void exitGame(Activity activity, VivoExitCallback callback) {
        if (activity == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                exitCallback = callback;
                BasePluginClient entry = loginManager.getVerifier();
                if (entry instanceof PluginServiceManager) {
                    if (((PluginServiceManager) entry).isVeryLegacyPlugin()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    /**
     * A legacy plugin answers false with null values at once. Otherwise the callback waits for
     * onCommunityResult, and a second request before the answer replaces it.
     */
    public void requestCommunity(VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!ensureInitialized()) {
                    return;
                }

                communityCallback = callback;

                BasePluginClient entry = loginManager.getVerifier();
                if (entry instanceof PluginServiceManager) {
                    if (((PluginServiceManager) entry).isLegacyPlugin()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                }

                RequestCommunityCommand command = new RequestCommunityCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * One-shot: the waiting callback gets the result and is cleared. A result with nothing waiting
     * is ignored.
     */
    public void onCommunityResult(boolean status, String requestURL, String requestString) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(status, requestURL, requestString);
            communityCallback = null;
        }
    }

    /**
     * Posted, and sent only in state 0; otherwise the role info is dropped after the toast.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null)
            return;

        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!ensureInitialized()) {
                    return;
                }

                RoleInfoReportCommand command = new RoleInfoReportCommand();
                command.setCommandParams(roleInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }
}
