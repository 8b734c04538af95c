/*
 * Chooses and builds the SDK client off the UI thread: load records the callback, schedules a
 * five-second timeout on the UI thread and runs performLoad on a worker thread. performLoad tries
 * a plugin client when the config and device checks pass, and otherwise builds the default
 * ClientPolicyImpl client. Whichever path reaches the callback first delivers a client with a type
 * code and clears the callback field, so a later path finds null and does nothing. Each policy
 * also stores its degrade client in the client field, which getClient returns.
 */
package com.vivo.unionsdk.client;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.update.PluginRegistry;
import com.vivo.unionsdk.m.update.VersionInfo;
import com.vivo.unionsdk.m.update.dispatch.PushRegistrar;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * 客户端加载器，负责在后台线程选择并加载客户端实现。
 */
public class ClientLoader {

    /**
     * Receives the chosen client and a type code: 0 when createClientSafely returned a client, 1
     * when the plugin path was skipped or found no version, 2 when the plugin attempt returned
     * null, 3 on timeout.
     */
    public interface ClientLoadCallback {
        void onLoaded(ISdkClient client, int type);
    }

    /**
     * Holds the degrade client from whichever policy ran last, not the client handed to the
     * callback.
     */
    private ISdkClient client = null;
    /**
     * Set by load and cleared after the first delivery; null means a result was already delivered.
     */
    private ClientLoadCallback callback = null;

    /**
     * 在后台线程加载客户端实现。
     * 动态加载未启用、未满足条件或失败时，回退到默认客户端。
     */
    private void performLoad(final Context context, final int gameFlag) {
        ConfigManager occ = ConfigManager.getInstance();
        // Dynamic loading is on only when the configured value under this key equals the expected
        // string; the second argument is the default used when the key is absent.
        boolean dynamicLoadEnabled = TextUtils.equals(occ.getString(TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{-61}, 242)), TextDecoding.decode(new byte[]{}, 125));
        // The minimum API level comes from config with a default of 23, and Build.VERSION_CODES.M
        // is passed as the fallback for text that cannot be parsed.
        int minSdkInt = Helpers.stringToInt(ConfigManager.getInstance().getString(TextDecoding.decode(new byte[]{}, 249), String.valueOf(23)), Build.VERSION_CODES.M);

        ISdkClient client = null;
        // Stays 1 when the plugin branch is skipped or the registry has no newest version.
        int type = 1;
        // All three checks must pass; for example, on API 22 with the default minimum of 23 the
        // plugin path is skipped.
        if (Helpers.isThirdApp() && dynamicLoadEnabled && Build.VERSION.SDK_INT >= minSdkInt) {
            // The update check runs only on non-vivo devices, before the registry is queried.
            if (!Helpers.isVivoMobile()) {
                PushRegistrar.checkUpdate(context);
            }

            VersionInfo newestVersion = PluginRegistry.getInstance(context).getNewestVersion();
            if (newestVersion != null) {
                String message = newestVersion.packageName;
                LOG.d(StringDecoder.decode(new byte[]{}, 232), TextDecoding.decode(new byte[]{}, 17) + message);

                client = createClientSafely(context, newestVersion, gameFlag);
                type = 0;
                // A null result here comes from createDynamicClient, for example when
                // PluginLoader.loadPlugin reports failure.
                if (client == null) {
                    type = 2;
                }

                // Reports the outcome type with the plugin package name, whether or not a client
                // was built.
                StabilityReporter.report(context, type, newestVersion.packageName, 1);
            }
        }

        // A null client here, from a skipped or failed plugin path, is replaced by the built-in
        // implementation.
        if (client == null) {
            LOG.d(TextDecoding.decode(new byte[]{}, 27), TextDecoding.decode(new byte[]{}, 56));
            client = getDefaultClient(context, gameFlag);
        }

        // Skipped when the timeout task has already delivered a default client and cleared the
        // callback.
        if (callback != null) {
            callback.onLoaded(client, type);
            callback = null;
        }
    }

    /**
     * 使用默认客户端实现创建客户端实例。
     *
     * @param context  应用 Context
     * @param gameFlag 游戏标识
     * @return 默认客户端实例
     */
    private ISdkClient getDefaultClient(Context context, int gameFlag) {
        IClientPolicy policy = new ClientPolicyImpl();
        // Stores the degrade client in the field read by getClient before the full client is
        // built.
        client = policy.createDegradeClient(context);

        // Activity info collected by SdkInitManager is handed to the policy together with the game
        // flag.
        SparseArray<ActivityInfo> activityInfos = SdkInitManager.getInstance().collectActivities(context);
        ISdkClient cli = policy.createClient(context, StringDecoder.decode(new byte[]{}, 148), activityInfos, gameFlag);
        return cli;
    }

    /**
     * 通过 PluginLoader 加载指定版本信息的动态客户端实现。
     *
     * @param context      应用 Context
     * @param versionInfo  待加载的版本描述符
     * @return 已加载的客户端；插件不可用时返回 null
     */
    private ISdkClient createDynamicClient(Context context, VersionInfo versionInfo, int gameFlag) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Returns null before any class loader is created when the plugin cannot be loaded.
        boolean loaded = PluginLoader.loadPlugin(context, versionInfo);
        if (!loaded) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, versionInfo);
        // The class is loaded from the plugin's class loader without initializing it; it needs an
        // accessible no-arg constructor and must implement IClientPolicy, or the next line throws.
        Class<?> clazz = Class.forName(TextDecoding.decode(new byte[]{}, 191), false, classLoader);
        IClientPolicy policy = (IClientPolicy) clazz.newInstance();
        client = policy.createDegradeClient(context);

        SparseArray<ActivityInfo> activityInfos = SdkInitManager.getInstance().collectActivities(context);
        ISdkClient cli = policy.createClient(context, StringDecoder.decode(new byte[]{}, 234), activityInfos, gameFlag);
        return cli;
    }

    /**
     * 获取加载过程中创建的降级客户端。
     *
     * @return 降级客户端，尚未创建时为 null
     */
    public ISdkClient getClient() {
        return client;
    }

    /**
     * Any Throwable from plugin loading, reflection or the plugin's own code is reported as a
     * non-fatal crash and replaced by the default client, so this returns null only when
     * createDynamicClient does.
     */
    private ISdkClient createClientSafely(Context context, VersionInfo versionInfo, int gameFlag) {
        try {
            return createDynamicClient(context, versionInfo, gameFlag);
        } catch (Throwable e) {
            CrashReporter.getInstance().reportCrash(e, false);
            return getDefaultClient(context, gameFlag);
        }
    }

    /**
     * 启动异步客户端加载流程，超时后回退到默认实现。
     */
    public void load(final Context context, ClientLoadCallback callback, final int gameFlag) {
        // Stored before either task is scheduled so both tasks can test it.
        this.callback = callback;
        // Runs on the UI thread after 5000 ms and delivers a default client with type 3 if no
        // result has been delivered yet.
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (ClientLoader.this.callback != null) {
                    ClientLoader.this.callback.onLoaded(getDefaultClient(context, gameFlag), 3);
                    ClientLoader.this.callback = null;
                }
            }
        };
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                performLoad(context, gameFlag);
                // Cancels the timeout once performLoad returns, whether it delivered the result or
                // found the callback already cleared.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

}
