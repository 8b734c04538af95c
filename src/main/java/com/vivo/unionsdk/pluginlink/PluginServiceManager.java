/*
 * Binds to a plugin's remote AIDL service, registers this app's callbacks with it, and relays
 * account and payment results back to the SDK on the main thread. startPluginCheck starts the
 * flow: it may launch a plugin activity, then after a short delay tries one bind and falls back to
 * bindWithRetry, which makes up to three attempts and reports 3 to the callback if all fail. Once
 * connected, the service connection chooses a registration path by plugin version. After a
 * disconnect it sets needReconnect, so the next connection resends a reconnect command, restored
 * login state and the pending command. The connection, retry counter and flags are mutable state
 * shared by these paths.
 */
package com.vivo.unionsdk.pluginlink;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class PluginServiceManager extends BasePluginClient {
    /**
     * Caps one bindWithRetry chain: with bindRetryCount starting at 0, attempts run at counts 1, 2
     * and 3, then the chain gives up.
     */
    private static final int BIND_RETRY_MAX = 3;
    
    /**
     * Set on connect and nulled on disconnect, so it is null before the first connection and
     * getExecuteService can return null.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * True once startPluginActivity has succeeded, so recursive retries don't relaunch the
     * activity; it is reset when a bind chain succeeds or gives up.
     */
    private boolean activityStarted = false;
    private int bindRetryCount;
    private int pluginVersion = 0;
    /**
     * Set by onServiceDisconnected; only while it is true does the next connection replay the
     * reconnect command, login restore and pendingCommand, and it is cleared at the end of a
     * successful connect.
     */
    private boolean needReconnect = false;
    /**
     * Holds the most recent command passed to sendCommand, or null if none has been sent.
     */
    private BaseCommand pendingCommand = null;
    /**
     * AIDL stub methods run on binder threads, so every callback posts its SDK work through this
     * main-looper handler.
     */
    private Handler mainHandler;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                int version = pluginVersion;
                // Plugins below 600 (the same bound as isVeryLegacyPlugin) use the older
                // registration with the three callback stubs and the current orientation; 600 and
                // above register clientStub with the current clientType, then pass a fresh Binder
                // and the package name to registerProcessDeath.
                if (version < 600) {
                    executeService.registerCallBack(context.getPackageName(),
                            accountCallBack, payRechargeCallBack,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallBack);
                } else {
                    executeService.registerClient(clientStub, context.getPackageName(),
                            pluginName, clientType,
                            4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // On a remote failure this logs the retry state and starts a new bind chain; the
                // return skips result reporting and leaves needReconnect unchanged for the next
                // connection.
                LOG.e(StringDecoder.decode(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 95) + activityStarted + StringDecoder.decode(new byte[]{}, 20)
                                + bindRetryCount);
                bindWithRetry();
                e.printStackTrace();
                return;
            }
            
            LOG.i(TextDecoding.decode(new byte[]{}, 41), TextDecoding.decode(new byte[]{}, 91) + needReconnect);
            // A first connection only reports 0 to the callback; a connection after a disconnect
            // instead replays state to the server.
            if (!needReconnect) {
                callback.onVerifyResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        new ClientReconnectRemoteCommand());
                PluginInfo pluginInfoCache =
                        PluginManager.getInstance().findPluginByPackage(context.getPackageName());
                
                // Login state is restored only when the plugin cache has an entry for this
                // package, and the parent entry is attached only if the entry isValid and its
                // parent id resolves.
                if (pluginInfoCache != null) {
                    LOG.d(TextDecoding.decode(new byte[]{}, 107), TextDecoding.decode(new byte[]{}, 58) + pluginInfoCache.getPackageName());
                    RestoreLoginStateCommand restoreLoginCommand = new RestoreLoginStateCommand();
                    restoreLoginCommand.setCommandPrams(pluginInfoCache);
                    
                    if(pluginInfoCache.isValid()){
                        PluginInfo parentInfo = PluginManager.getInstance().getPluginById(pluginInfoCache.getParentId());
                        if(parentInfo != null){
                            LOG.d(TextDecoding.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 51) + parentInfo.getPackageName());
                            restoreLoginCommand.addParentParam(parentInfo);
                        }
                    }
                    
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginCommand);
                }
                
                // The pending command is sent only on this reconnect path, after the reconnect and
                // login-restore commands.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            pendingCommand);
                }
            }
            needReconnect = false;
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the interface makes later callers see null, and needReconnect makes the
            // next onServiceConnected replay state; the SDK is also asked to retry pending orders.
            LOG.i(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 174) + name);
            executeService = null;
            needReconnect = true;
            UnionSdkManager.getInstance().retryPendingOrders();
        }
    };

    /**
     * Registered only on the version 600+ path; it forwards each server command to CommandClient
     * with the flag true.
     */
    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandType, String packageName) {
            CommandClient.getInstance().onReceiveServerCommand(commandType, packageName, true);
        }
    };

    /**
     * Used only on the pre-600 path; each method logs on the binder thread and posts the SDK
     * notification to the main thread.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 227), TextDecoding.decode(new byte[]{}, 153));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().notifyAccountChanged(TextDecoding.decode(new byte[]{}, 241));
                }
            });
        }
        
        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 245));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().notifyAccountChanged(TextDecoding.decode(new byte[]{}, 96));
                }
            });
        }
        
        @Override
        public void loginResult(final String token, final String openId, final String name) {
            LOG.i(TextDecoding.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 170));
            // The PluginInfo is built on the binder thread, but it is saved and then used for
            // login on the main thread, so the cache holds the account before login runs.
            final PluginInfo plugin = new PluginInfo();
            plugin.setToken(token);
            plugin.setOpenId(openId);
            plugin.setAccountName(name);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginManager.getInstance().savePlugin(context.getPackageName(), plugin, null);
                    UnionSdkManager.getInstance().login(plugin);
                }
            });
        }
    };

    private IPayAndRechargeCallBack payRechargeCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String errorCode,
                              String productTime, String productVIPLevel) {
            LOG.i(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 239) + transNo
                    + StringDecoder.decode(new byte[]{}, 111) + errorCode);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The result carries only the transaction number.
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo)
                            .build();
                    // Three outcomes: success goes to handlePayResult, an errorCode equal to the
                    // fixed cancel code goes to handlePayCancel, and any other code, null
                    // included, goes to handlePayResultWithCode.
                    if (isSuccess) {
                        UnionSdkManager.getInstance().handlePayResult(orderResultInfo, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 157).equals(errorCode)) {
                            UnionSdkManager.getInstance().handlePayCancel(orderResultInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().handlePayResultWithCode(orderResultInfo, errorCode,
                                    false);
                        }
                    }
                }
            });
        }
        
        @Override
        public void rechargeResult(final String transNo, final boolean isSuccess, final String errorCode,
                                   String productTime, String productVIPLevel) {
            LOG.i(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 12) + errorCode);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Recharge results carry no order info, so null is passed to the same three
                    // handlers used by payResult.
                    if (isSuccess) {
                        UnionSdkManager.getInstance().handlePayResult((OrderResultInfo) null, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 48).equals(errorCode)) {
                            UnionSdkManager.getInstance().handlePayCancel(null, false, false);
                        } else {
                            UnionSdkManager.getInstance().handlePayResultWithCode(null, errorCode, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Mirrors payResult in payRechargeCallBack: same three-way branch on isSuccess and errorCode,
     * run on the main thread.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String errorCode,
                              String productTime, String productVIPLevel) {
            LOG.i(TextDecoding.decode(new byte[]{}, 77), TextDecoding.decode(new byte[]{}, 156) + transNo
                    + TextDecoding.decode(new byte[]{}, 1) + errorCode);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo)
                            .build();
                    if (isSuccess) {
                        UnionSdkManager.getInstance().handlePayResult(orderResultInfo, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 132).equals(errorCode)) {
                            UnionSdkManager.getInstance().handlePayCancel(orderResultInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().handlePayResultWithCode(orderResultInfo,
                                    errorCode, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * The version is fixed here and picks the registration path in onServiceConnected; the handler
     * is tied to the context's main looper.
     */
    public PluginServiceManager(Context context, String name, int type, int version,
                               PluginCallback callback) {
        super(context, name, type, callback);
        pluginVersion = version;
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Uses an explicit component; true from bindService only means the bind was requested, and the
     * connection arrives later through serviceConnection.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(TextDecoding.decode(new byte[]{}, 85));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 216));
        intent.setComponent(new ComponentName(TextDecoding.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 150)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Launch failures are logged and swallowed, which leaves activityStarted false so the next
     * retry tries the launch again.
     */
    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(TextDecoding.decode(new byte[]{}, 241), TextDecoding.decode(new byte[]{}, 122)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 46));
        }
    }

    /**
     * Recurses synchronously; for example, if every bind fails, the count goes 1, 2, 3, and at 3
     * the counters reset and the callback, if any, gets 3.
     */
    private void bindWithRetry() {
        if (!activityStarted) {
            startPluginActivity();
        }
        // The counter goes up before the attempt, so the limit check after a failure counts the
        // attempt just made.
        bindRetryCount++;
        if (bindPluginService()) {
            activityStarted = false;
            bindRetryCount = 0;
        } else if (bindRetryCount < BIND_RETRY_MAX) {
            bindWithRetry();
        } else {
            activityStarted = false;
            bindRetryCount = 0;
            if (callback != null) {
                callback.onVerifyResult(3);
            }
        }
    }

    /**
     * Example: version 610 takes the registerClient path in onServiceConnected but still counts as
     * legacy here.
     */
    public boolean isLegacyPlugin() {
        return pluginVersion < 620;
    }

    @Override
    public void startPluginCheck(){
        LOG.init(LOG.LopPrefix.SDKTOAPK);

        // The activity is launched up front only when Helpers.isVivoMobile() returns false.
        if(!Helpers.isVivoMobile()){
            startPluginActivity();
        }

        // After 100 ms one bind is tried outside bindRetryCount; if it fails and the counter is
        // under the limit, bindWithRetry can add up to three more attempts.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isServiceAvailable = bindPluginService();
                LOG.i(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 223) + pluginVersion
                        + StringDecoder.decode(new byte[]{}, 68) + isServiceAvailable);
                if (!isServiceAvailable && bindRetryCount < BIND_RETRY_MAX) {
                    bindWithRetry();
                }
            }
        }, 100);
    }


    public int getPluginVersion() {
        return pluginVersion;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    public boolean isVeryLegacyPlugin() {
        return pluginVersion < 600;
    }

    /**
     * Stores the command and binds again; onServiceConnected delivers it only when needReconnect
     * is set.
     */
    public void sendCommand(BaseCommand command) {
        LOG.i(TextDecoding.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 20) + command);
        pendingCommand = command;
        bindWithRetry();
    }
    
    public void registerClientWithType(int type) {
        try {
            // clientType is assigned before the call, so later reconnects in onServiceConnected
            // register with the new type too; with no connected service the call throws, and the
            // exception is only logged.
            clientType = type;
            executeService.registerClient(clientStub, context.getPackageName(), pluginName,
                    clientType, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 252), TextDecoding.decode(new byte[]{}, 26) + e);
        }
    }
}
