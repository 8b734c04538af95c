/*
 * Runs one verification round for the calling activity, and routes commands either to a bound
 * plugin service or to CommandClient. verify stores the callback, activity and app id and fills
 * the shared params map. It then either starts PluginVerifier at once, or first starts a
 * PluginServiceManager whose onVerifyResult starts it later. notifySuccess and notifyFailed end
 * the round: they call the stored callback, send a stat event and then clear the round's state.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.text.TextUtils;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginVerifier;
import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientState;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.pluginlink.BasePluginClient;
import com.vivo.unionsdk.pluginlink.PluginServiceManager;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthManager implements BasePluginClient.PluginCallback {
    private Activity activity;

    private String appId;

    private PluginServiceManager pluginVerifier;
    
    private String pkgName;
    
    private String appKey;
    
    private String appSecret;

	/**
	 * Debounce flag for verify. It is set when a call is accepted and is cleared only by the timer
	 * posted there one second later, not by notifySuccess or notifyFailed.
	 */
	private boolean running = false;
	
	private AuthenticCallback callback;

	private Handler handler = new Handler();
	
	/**
	 * Holds pkgName, appKey and appSecret under three fixed keys. Each verify refills it, and
	 * getParams returns this same live map.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

    public static class SingletonHolder {
        public static AuthManager instance = new AuthManager();
    }

    /**
     * Returns null when no PluginServiceManager exists (plugin unavailable, a non-zero result or
     * after reset), or when it returns no execute service.
     */
    private ExecuteServiceAIDL getService(){
	    if(pluginVerifier != null && pluginVerifier.getExecuteService() != null){
	        return pluginVerifier.getExecuteService();
        }
        return null;
    }

    public static AuthManager getInstance() {
        return SingletonHolder.instance;
    }

    private AuthManager(){
    }

    private void fillParams(){
    	params.put(StringDecoder.decode(new byte[]{}, 173), pkgName);
    	params.put(StringDecoder.decode(new byte[]{}, 155), appKey);
    	params.put(TextDecoding.decode(new byte[]{}, 245), appSecret);
    }
	/**
	 * Ends a round by dropping the activity, plugin manager and callback and clearing both
	 * UnionSdkManager handlers. pkgName, appKey, appSecret and params are kept.
	 */
	private void reset(){
		activity = null;
		pluginVerifier = null;
		callback = null;
		
    	//reset commandCenter
    	UnionSdkManager.getInstance().clearCommandResponder();
    	UnionSdkManager.getInstance().clearPayCommandHandler();
		
	}
	
	/**
	 * The stat event reads activity, so it must be sent before reset clears it. With no callback
	 * stored, the failure is only logged and reported.
	 */
	public void notifyFailed(int reason){
		String msg = TextDecoding.decode(new byte[]{}, 170) + reason;
		LOG.d(StringDecoder.decode(new byte[]{}, 139), msg);
		
    	if(callback != null) {
    		callback.verifyFailed(reason);
    	}
    	String[] values = new String[]{String.valueOf(reason)};
    	StatReporter.sendEvent(activity, TextDecoding.decode(new byte[]{}, 229), values);

		reset();
	}
	/**
	 * verify does not set this field, so call this first. Otherwise a null pkgName goes into
	 * params and to PluginVerifier.
	 */
	public void setPkgName(String name){
		pkgName = name;
	}
	public boolean isPluginAvailable(){
        return DynamicClientState.getInstance().isAvailable();
    }

    /**
     * Called by the manager that initVerifier started. A non-zero result drops it so getService
     * returns null; either way PluginVerifier then runs with this round's values.
     */
    @Override
	public void onVerifyResult(int result) {

		if(result != 0){
			pluginVerifier = null;
		}

		PluginVerifier.create(callback, activity, appId,
				pkgName, appKey, appSecret).start();
    }

    /**
     * When no plugin is registered for the package, appKey and appSecret keep the values from an
     * earlier round.
     */
    private void loadPluginInfo(String packageName){
		PluginInfo info = PluginManager.getInstance().findPluginByPackage(packageName);
		if(info != null){
			appKey = info.getId();
			appSecret = info.getAppSecret();
		}
    }
    public void verify(AuthenticCallback cb, Activity a, String id){
		// A second call within one second of an accepted call is dropped, and its callback is
		// never invoked.
		if (running) return;

		String msg = StringDecoder.decode(new byte[]{}, 162) + a.getPackageName();
    	LOG.d(StringDecoder.decode(new byte[]{}, 206), msg);

    	//1s后将状态置为false
    	handler.postDelayed(new Runnable() {
			
			public void run() {
				running = false;
			}
		}, 1000);
    	running = true;
    	
    	callback = cb;
        activity = a;
        appId = id;
        
        loadPluginInfo(a.getPackageName());
        fillParams();

        String[] values = {};
        StatReporter.sendEvent(activity, StringDecoder.decode(new byte[]{}, 13), values);
        
		// If initVerifier created a manager, PluginVerifier waits for onVerifyResult; otherwise it
		// starts here.
		initVerifier(a);

		if(pluginVerifier == null){
            PluginVerifier.create(cb, a, id,
                    pkgName, appKey, appSecret).start();
        }
    }

    private void sendCommand(String pkgName, BaseCommand cmd){
        try {
            if(getService() != null) {
                // Nothing is sent while no service is bound. A RemoteException is only logged, so
                // callers get no failure signal.
                getService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(),
                        pkgName, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 42), TextDecoding.decode(new byte[]{}, 243), e);
        }
    }
    private boolean checkAbility(String pkgName){
        if(getService() != null) {
            try {
                return getService().checkApkAbility(pkgName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public Map<String, String> getParams(){
    	return params;
    }
    /** Whether the verification params hold a value under the key. */
    public boolean hasCache(String key){
        // An empty string counts as absent, just like a missing key or a null value.
        return !TextUtils.isEmpty(params.get(key));
    }
	public void notifySuccess() {
		LOG.d(TextDecoding.decode(new byte[]{}, 12), TextDecoding.decode(new byte[]{}, 172));
		
    	if(callback != null) {
    		callback.verifyOk();
    	}
    	String[] values = new String[]{TextDecoding.decode(new byte[]{}, 105)};
    	StatReporter.sendEvent(activity, StringDecoder.decode(new byte[]{}, 222), values);

		reset();
	}

    private void initVerifier(Context ctx) {
        if(isPluginAvailable()){
            // The manager gets this object as its callback, so its result arrives in
            // onVerifyResult. Plugin availability is checked again on every call.
            int version = Helpers.getAppVersionCode(ctx, StringDecoder.decode(new byte[]{}, 106));
            pluginVerifier = new PluginServiceManager(ctx,
                    TextDecoding.decode(new byte[]{}, 100), 1, version, this);
            pluginVerifier.start();
            // 初始化commandCenter
            CommandClient.getInstance().init(ctx);
        }else{
            pluginVerifier = null;
        }
    }

    public void dispatchCommand(String callingPkg, BaseCommand command){
        if(isPluginAvailable()){
            sendCommand(callingPkg, command);
        }else{
            CommandClient.getInstance().sendCommandToServer(callingPkg, command);
        }
    }
    public boolean hasAbility(String callingPkg){
        if(isPluginAvailable()){
            return checkAbility(callingPkg);
        }else{
            return CommandClient.getInstance().checkApkAbility(callingPkg);
        }
    }
}
