/*
 * Holds process-wide SDK state and drives initialization. initialize sets up config, crash and
 * activity tracking, copies config into extraParams, creates the proxy client, may install a
 * default HTTPS hostname verifier, and starts a ClientLoader whose ClientLoadListener later stores
 * the loaded client back here through the static setters. Callers use the proxy, which records
 * each interface call as a PendingInvoke in the shared SdkInitDispatcher and returns null. The
 * static accessors taking a manager expose private fields to ClientLoadListener and to the
 * verifier. collectActivities ends activity tracking once and discards the tracker.
 */
package com.vivo.unionsdk.client;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.activity.ActivityTracker;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.invoke.PendingInvoke;
import com.vivo.unionsdk.invoke.SdkInitDispatcher;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter.StabilityRecord;
import com.vivo.unionsdk.hostname.CertificateHostnameVerifier;
import com.vivo.unionsdk.manifest.SdkEnvChecker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkInitManager {
    /**
     * Created lazily by getProxyClient; one instance per manager.
     */
    private ISdkClient proxyClient;
    /**
     * Method names whose proxy calls are checked by DoubleCallInterceptor; filled in the static
     * block.
     */
    private static final Set<String> primaryBlockNames = new HashSet<>();
    /**
     * Holds every primary name plus further ones; proxy calls to any of these trigger
     * MiitIds.getDeviceAvalidIds on the app context.
     */
    private static final Set<String> secondaryBlockNames = new HashSet<>();
    /**
     * Set by ClientLoadListener after loading; null until then, which getClientClassLoader and the
     * proxy check.
     */
    private ISdkClient sdkClient;
    private SdkInitCallback initCallback;
    private Context appContext;
    /**
     * Client taken from the loader itself, used by loadClient to start the dispatcher again.
     */
    private ISdkClient loadedClient = null;
    /**
     * Defaults to 1 until initialize copies the config's type; the proxy reuses it when updating
     * StartupManager.
     */
    private int appType = 1;
    /**
     * Delegate consulted by the custom default verifier after its own host list check.
     */
    private final HostnameVerifier hostnameVerifier = new CertificateHostnameVerifier(false);
    private final Map<String, String> extraParams = new HashMap<>();
    /**
     * Receives both queued proxy calls and start requests from ClientLoadListener and loadClient.
     */
    private final SdkInitDispatcher clientInitializer = new SdkInitDispatcher();
    /**
     * Registered in initialize and dropped by collectActivities; once null, initialize skips
     * registration and collectActivities returns an empty array.
     */
    private ActivityTracker activityCollector = new ActivityTracker();

    /**
     * The instance is created when the holder class is first initialized, which the JVM performs
     * once and thread-safely.
     */
    public static class SingletonHolder {
        private static final SdkInitManager instance = new SdkInitManager();

        public static SdkInitManager getInstance() {
            return instance;
        }
    }

    private SdkInitManager() {
    }

    public static SdkInitManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static HostnameVerifier getHostnameVerifier(SdkInitManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getAppContext(SdkInitManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getSdkClient(SdkInitManager manager) {
        return manager.sdkClient;
    }

    public static SdkInitCallback getInitCallback(SdkInitManager manager) {
        return manager.initCallback;
    }

    public static SdkInitDispatcher getClientInitializer(SdkInitManager manager) {
        return manager.clientInitializer;
    }

    public static Map getExtraParams(SdkInitManager manager) {
        return manager.extraParams;
    }

    public static int getAppType(SdkInitManager manager) {
        return manager.appType;
    }

    public static ISdkClient setLoadedClient(SdkInitManager manager, ISdkClient client) {
        manager.loadedClient = client;
        return client;
    }

    public static ISdkClient setSdkClient(SdkInitManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    /**
     * appContext and extraParams are set before the proxy and loader are created, since the proxy
     * reads appContext and the listener passes extraParams on to the dispatcher.
     */
    public void initialize(final Context context, final String appKey, final VivoConfigInfo config) {
        SdkEnvChecker.verifySdkInterfaces();
        ConfigManager.getInstance().init(context);
        final StabilityRecord stability = new StabilityRecord();
        final long start = System.currentTimeMillis();
        this.appContext = context.getApplicationContext();
        CrashReporter.getInstance().init(context);
        ActivityTracker activityTracker = this.activityCollector;
        if (activityTracker != null) {
            activityTracker.registerCallbacks(context);
        }
        config.appendToMap(this.extraParams);
        this.appType = config.getAppType();
        StartupManager.getInstance().updateSwitch(config.isPassPrivacy(), config.getAppType());
        // Result discarded; the call only makes sure the proxy exists before loading starts.
        getProxyClient();
        installHostnameVerifier(context);
        ClientLoader loader = new ClientLoader();
        loader.load(context, new ClientLoadListener(this, loader, stability, start, context, appKey, config), config.getAppType());
        // Measures time from start until load returns.
        stability.totalTime = System.currentTimeMillis() - start;
    }

    /**
     * Replaces the process-wide default HTTPS hostname verifier only when the configured country
     * value differs from one fixed value and the app's package name appears in a configured app
     * list; otherwise it returns with the default unchanged. An exception while reading config is
     * logged and also leaves the default unchanged, because the setter is the last step.
     */
    private void installHostnameVerifier(final Context context) {
        try {
            String country = ConfigManager.getInstance().getString(TextDecoding.decode(new byte[]{}, 176), TextDecoding.decode(new byte[]{}, 3));
            if (TextUtils.equals(country, TextDecoding.decode(new byte[]{}, 88))) {
                return;
            }
            String appList = ConfigManager.getInstance().getString(TextDecoding.decode(new byte[]{}, 124), "");
            // contains is a substring test, so a package name such as com.a also matches a list
            // holding com.ab.
            if (!appList.contains(context.getPackageName())) {
                return;
            }
            final String certNameList = ConfigManager.getInstance().getString(TextDecoding.decode(new byte[]{}, 205), "");
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Hosts whose name occurs as a substring of the configured certificate-name
                    // list are rejected outright; an empty list rejects none.
                    if (!TextUtils.isEmpty(certNameList) && certNameList.contains(hostname)) {
                        LOG.e(TextDecoding.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 210));
                        return false;
                    }
                    try {
                        // Otherwise the manager's own verifier decides; any exception from it
                        // counts as a rejection.
                        HostnameVerifier verifier = SdkInitManager.getHostnameVerifier(SdkInitManager.this);
                        return verifier.verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            };
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            LOG.e(TextDecoding.decode(new byte[]{}, 59), TextDecoding.decode(new byte[]{}, 208), e);
        }
    }

    // Proxy that queues every call until the loaded client takes over.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only methods in the primary list go through DoubleCallInterceptor; when it
                // intercepts, the call is dropped and never queued.
                if (SdkInitManager.getPrimaryBlockList().contains(method.getName())) {
                    String id = method.toGenericString();
                    if (DoubleCallInterceptor.intercept(id)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 64), TextDecoding.decode(new byte[]{}, 140) + id);
                        return null;
                    }
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 131) + method.toGenericString() + TextDecoding.decode(new byte[]{}, 57) + Helpers.isDynamicEnv());
                String name = method.getName();
                // A call to one specific method name forces the StartupManager switch on, using
                // the stored app type.
                if (TextUtils.equals(TextDecoding.decode(new byte[]{}, 167), name)) {
                    StartupManager.getInstance().updateSwitch(true, SdkInitManager.this.appType);
                }
                if (SdkInitManager.getSecondaryBlockList().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(SdkInitManager.this.appContext);
                }
                // Every call that passes the interceptor is queued with its arguments, whether or
                // not a client is loaded yet.
                PendingInvoke pendingInvoke = new PendingInvoke(method, args);
                SdkInitManager.this.clientInitializer.enqueue(pendingInvoke);
                // The null check only adds a warning log; every path of this handler returns null
                // to the caller.
                if (SdkInitManager.this.sdkClient == null) {
                    LOG.w(TextDecoding.decode(new byte[]{}, 202), TextDecoding.decode(new byte[]{}, 69) + method.toGenericString());
                    return null;
                }
                return null;
            }
        };
        // The proxy class is defined in this class's own loader, not in the loaded client's
        // loader.
        ClassLoader loader = SdkInitManager.class.getClassLoader();
        return (ISdkClient) Proxy.newProxyInstance(loader, new Class[]{ISdkClient.class}, handler);
    }

    /**
     * Returns the loaded client's loader once sdkClient is set, else this class's own loader.
     */
    public ClassLoader getClientClassLoader() {
        ISdkClient sdkClient = this.sdkClient;
        if (sdkClient == null) {
            return SdkInitManager.class.getClassLoader();
        }
        return sdkClient.getClass().getClassLoader();
    }

    /**
     * Lazy creation; later calls return the same proxy.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = createProxyClient();
        }
        return this.proxyClient;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void addExtraParam(String key, String value) {
        this.extraParams.put(key, value);
    }

    /**
     * Starts the dispatcher with loadedClient, which is null unless onLoaded has run; config
     * values are merged into the shared extraParams first. Completion here only logs, and the
     * callback set through setInitCallback is not notified.
     */
    public void loadClient(final Context context, final String appKey, final VivoConfigInfo config) {
        config.appendToMap(this.extraParams);
        this.clientInitializer.start(this.loadedClient, context, appKey, this.extraParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(TextDecoding.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 115));
            }
        }, config.getInitCallback());
    }

    /**
     * Builds a stat event from a fixed entry, the given type and reason, and a domain value chosen
     * by whether type equals one fixed string, then sends it with the reporter's defaults.
     */
    public void reportStatus(Context context, String type, String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 78));
        map.put(StringDecoder.decode(new byte[]{}, 43), type);
        map.put(TextDecoding.decode(new byte[]{}, 134), reason);
        String domain = TextUtils.equals(StringDecoder.decode(new byte[]{}, 161), type) ? StringDecoder.decode(new byte[]{}, 86) : TextDecoding.decode(new byte[]{}, 209);
        map.put(TextDecoding.decode(new byte[]{}, 113), domain);
        StatReporter.sendWithDefaults(map, context);
    }

    /**
     * One-shot: the first call unregisters the tracker and returns what it gathered; the tracker
     * is then discarded, so every later call gets a new empty array.
     */
    public SparseArray<ActivityInfo> collectActivities(Context context) {
        ActivityTracker activityTracker = this.activityCollector;
        if (activityTracker == null) {
            return new SparseArray<>();
        }
        activityTracker.unregisterCallbacks(context);
        SparseArray<ActivityInfo> activityInfoList = this.activityCollector.getActivities();
        this.activityCollector = null;
        return activityInfoList;
    }

    public static Set getPrimaryBlockList() {
        return primaryBlockNames;
    }

    public static Set getSecondaryBlockList() {
        return secondaryBlockNames;
    }

    static {
        primaryBlockNames.add(TextDecoding.decode(new byte[]{}, 207));
        primaryBlockNames.add(StringDecoder.decode(new byte[]{}, 25));
        primaryBlockNames.add(TextDecoding.decode(new byte[]{}, 252));
        // The secondary set is built by copying the primary set, so it holds every primary name
        // plus the further ones added below.
        secondaryBlockNames.addAll(primaryBlockNames);
        secondaryBlockNames.add(TextDecoding.decode(new byte[]{}, 212));
        secondaryBlockNames.add(StringDecoder.decode(new byte[]{}, 142));
        secondaryBlockNames.add(TextDecoding.decode(new byte[]{}, 68));
    }
}
