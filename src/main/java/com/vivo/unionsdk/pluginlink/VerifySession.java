/*
 * Runs one service verification for a package and tracks its outcome as an integer state. start
 * moves from any state other than 2 into state 2 and calls startVerify. startVerify picks a
 * PluginServiceManager or a LegacyVerifier from a fixed package's version code and the SDK type.
 * The chosen verifier reports back through onVerifyResult, which passes its result to setState;
 * setState informs UnionSdkManager and sends a stat report.
 */
package com.vivo.unionsdk.pluginlink;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ReportManager;
import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkEnvChecker;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class VerifySession implements BasePluginClient.PluginCallback {

    private Context context;
    private String pkgName;
    /**
     * Starts at 1 and becomes 2 while running, set directly without setState's report. Afterwards
     * it holds the result code, or 5.
     */
    private int state = 1;
    private BasePluginClient verifier;
    private int sdkType;
    private boolean usePlugin = false;
    public VerifySession(Context ctx, String pkg, int type){
        context = ctx.getApplicationContext();
        pkgName = pkg;
        this.sdkType = type;
    }
    public int getState(){
        return state;
    }
    public BasePluginClient getVerifier(){
        return verifier;
    }
    public void start(){
        // state 2 means a verification is already running
        if(state == 2){
            LOG.w(TextDecoding.decode(new byte[]{}, 205), TextDecoding.decode(new byte[]{}, 78));
            return;
        }
        state = 2;

        startVerify(true);
    }
    private void setState(int s){
        state = s;
        UnionSdkManager.getInstance().onServiceStatus(state);
        // A toast appears only for states 3 and 4 on non-vivo devices, but every call still
        // notifies UnionSdkManager and reports the state.
        if((s == 3
            || s == 4)
            && !Helpers.isVivoMobile()){
            Toast.makeText(context,
                    ReportManager.getString(StringDecoder.decode(new byte[]{}, 24)), Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextDecoding.decode(new byte[]{}, 117), TextDecoding.decode(new byte[]{}, 72));
        params.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(state));
        StatReporter.sendWithDefaults(params, context, sdkType, context.getPackageName(), null);
    }
    public void startVerify(boolean isSdkAvail){
        String str = TextDecoding.decode(new byte[]{}, 206) + isSdkAvail;
        LOG.i(TextDecoding.decode(new byte[]{}, 98), str);
        if(!isSdkAvail) {
            setState(5);
        } else {
            if (verifier != null) {
                // Any previous verifier is released before a new one replaces it.
                verifier.release();
            }

            int accountVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 74));
            // A negative version means the legacy verifier. Examples: sdkType 0 with version 9
            // uses the plugin, sdkType 2 with version 550 does not, and any other type uses it at
            // any non-negative version.
            if (accountVersion < 0) {
                usePlugin = false;
            } else {
                if (sdkType == 0) {
                    usePlugin = accountVersion >= 9;
                } else if (sdkType == 2) {
                    usePlugin = accountVersion >= 600;
                } else {
                    usePlugin = true;
                }
            }
            // For one specific host package, the plugin also needs version 600 or higher, whatever
            // the sdkType.
            if (context.getPackageName().equals(TextDecoding.decode(new byte[]{}, 142)) && accountVersion < 600) {
                usePlugin = false;
            }

            if(usePlugin) {
                verifier = new PluginServiceManager(context, pkgName, sdkType, accountVersion, this);
                SdkEnvChecker.runDynamicEnvCheck(context);
            }else{ // can't support dynamic load plugin in current condition, switch to old way.
                verifier = new LegacyVerifier(context, pkgName, sdkType, this);
                SdkEnvChecker.runDynamicEnvCheck(context);
            }
            verifier.start();
        }
    }
    // -------- implements PluginCallback --------
    @Override
    public void onVerifyResult(int result) {
        // A non-zero result drops the verifier and calls SdkConfig.start, which relies on
        // SdkConfig.setup having run. A result of 0 sets state 0, after which start can run again.
        if(result != 0){
            verifier = null;
            SdkConfig.getInstance().start();
        }
        setState(result);
    }
}
