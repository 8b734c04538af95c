// Stand-in for the channel's account app (installed on the maker's phones; not in the sources): the service the SDK
// binds (ExecuteServiceAIDL). It keeps the callbacks the SDK registers and answers a login page request with the
// account the player signs in with - set by whoever plays the player (setSignedInAccount); with none it answers
// "cancelled". It checks nothing and grants no ability.
package accountapp;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAppService extends ExecuteServiceAIDL.Stub {
    /** The command key and jump type the SDK uses to open the login page (cmd.JumpCommand, type 2). */
    static final String JUMP_COMMAND_KEY = "25";
    static final String KEY_JUMP_TYPE = "jumpType";
    static final int JUMP_LOGIN = 2;

    private IAccountCallBack accountCallBack;
    private IClient client;
    private String openId;
    private String name;
    private String token;

    /** The account the player signs in with on the login page. */
    public void setSignedInAccount(String openId, String name, String token) {
        this.openId = openId;
        this.name = name;
        this.token = token;
    }

    /** Whether the SDK has bound and registered with the app. */
    public boolean isConnected() {
        return accountCallBack != null || client != null;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack,
                                 IPayAndRechargeCallBack payCallBack, int orientation,
                                 ISinglePayCallBack singlePayCallBack) {
        this.accountCallBack = accountCallBack;
    }

    @Override
    public void registerClient(IClient client, String packageName, String pluginName, int clientType, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion)
            throws RemoteException {
        if (!JUMP_COMMAND_KEY.equals(commandKey) || accountCallBack == null) {
            return;
        }
        int jumpType;
        try {
            jumpType = new JSONObject(jsonArg).optInt(KEY_JUMP_TYPE, -1);
        } catch (JSONException e) {
            return;
        }
        if (jumpType != JUMP_LOGIN) {
            return;
        }
        if (token == null) {
            accountCallBack.loginCancel();
        } else {
            accountCallBack.loginResult(token, openId, name);
        }
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return false;
    }
}
