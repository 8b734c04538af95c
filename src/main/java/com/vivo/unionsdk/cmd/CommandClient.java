package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.StatusCallback;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.pluginlink.BasePluginClient;
import com.vivo.unionsdk.pluginlink.PluginServiceManager;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONException;

/**
 * The game's side of the command channel to the account app: sends commands over the bound service of the current
 * plug-in client (PluginServiceManager) and runs the commands the account app sends back.
 */
public class CommandClient {
    private static final int SDK_VERSION = 4771;
    private static final CommandClient INSTANCE = new CommandClient();

    private Context context;
    private BasePluginClient invoker;
    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        callbacks.put(50202, StatusCallback.class);
        callbacks.put(50203, PayInfoCallback.class);
    }

    public void onInvokerChanged(BasePluginClient invoker) {
        this.invoker = invoker;
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginServiceManager ? ((PluginServiceManager) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof PluginServiceManager) {
                // not bound (yet, or any more): bind, and send it once connected
                ((PluginServiceManager) invoker).sendCommand(command);
            } else {
                LOG.w("CommandClient", "no account app for " + command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
        } catch (RemoteException e) {
            LOG.e("CommandClient", "send " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** A command from the account app: its type and its arguments (JSON). */
    public void onReceiveServerCommand(int commandType, String jsonArg, boolean remote) {
        Class<? extends Callback> type = callbacks.get(commandType);
        if (type == null) {
            LOG.w("CommandClient", "unknown command " + commandType);
            return;
        }
        try {
            Callback callback = type.newInstance();
            boolean res = remote;
            try {
                callback.readJsonArg(jsonArg);
            } catch (JSONException | NullPointerException e) {
                res = false;
            }
            callback.doExec(context, res);
        } catch (Exception e) {
            LOG.e("CommandClient", "run command " + commandType, e);
        }
    }
}
