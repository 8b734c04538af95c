package com.vivo.unionsdk.sdkclient;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelConfig;
import com.vivo.unionsdk.SdkInitializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.m.plugin.ClientHelper;
import com.vivo.unionsdk.handler.CallHandler;
import com.vivo.unionsdk.handler.SdkCallDispatcher;
import com.vivo.unionsdk.dynamic.client.hook.HookClient;
import com.vivo.unionsdk.dynamic.client.internal.InternalClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    public boolean isOtherProcess;

    @Override
    public void cancelVibrate() {
        //NOOP
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String params) {
        AuthManager.getInstance().verify(authenticCallback, activity, params);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        CallHandler handler = SdkCallDispatcher.createHandler(sdkCall);
        handler.handle(this, sdkCall);
    }

    @Override
    public void gameVibrate(int type) {
        //NOOP
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        ChannelInfoManager.getInstance().addCallback(channelInfoCallback);
    }

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 30);
    }

    @Override
    public void initSdk(Context applicationContext, String packageName,
                        Map<String, String> openParams,
                        SdkInitCallback internalInitCallback,
                        InitCallback initCallback) {

        configInfo.fromMap(openParams);
        configInfo.setInitCallback(initCallback);
        StartupManager.getInstance().updateSwitch(configInfo.isPassPrivacy(), configInfo.getAppType());

        verifyInitArgs(applicationContext, packageName, configInfo);
        if(isOtherProcess) {
            return;
        }

        Wave.init();
        SdkInitializer.init(applicationContext);
        ChannelInfoManager.getInstance().initialize(applicationContext);
        ConfigManager.getInstance().init(applicationContext);
        updateVivoMobileFlag(applicationContext);
        AuthManager.getInstance().setPkgName(packageName);

        ActivityTracker.getInstance().setState(1);
        HookClient.start(applicationContext,
                openParams.get(StringDecoder.decode(new byte[]{}, 148)),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(StringDecoder.decode(new byte[]{}, 22), TextDecoding.decode(new byte[]{}, 65));
                        ClientHelper.init(InternalClient.getInstance(), openParams);
                        ActivityTracker.getInstance().setState(2);
                        internalInitCallback.onInitFinished();
                    }
                }
        );

    }

    private boolean verifyInitArgs(Context applicationContext, String packageName, VivoConfigInfo vivoConfigInfo) {
        if(Looper.myLooper() != applicationContext.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 200));
        }

        if(TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException(TextDecoding.decode(new byte[]{}, 159));
        }

        String confPkgName = vivoConfigInfo.getProcessName();
        if(TextUtils.isEmpty(confPkgName)) {
            confPkgName = applicationContext.getPackageName();
        }

        if(vivoConfigInfo.getAppType() == -1) {
            vivoConfigInfo.setAppType(1);
        }

        String currPkgName = Helpers.getCurrentProcessNameNew(applicationContext);

        String msg = StringDecoder.decode(new byte[]{}, 113) + confPkgName
                + TextDecoding.decode(new byte[]{}, 155) + currPkgName;

        LOG.d(StringDecoder.decode(new byte[]{}, 227), msg);

        if(!confPkgName.equals(currPkgName)) {
            isOtherProcess = true;
            return false;
        }

        return true;
    }

    @Override
    public void jumpGameCenter(Activity origin) {
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 44));
        extMap.put(StringDecoder.decode(new byte[]{}, 105), origin.getPackageName());
        extMap.put(StringDecoder.decode(new byte[]{}, 152), origin.getPackageName());
        extMap.put(StringDecoder.decode(new byte[]{}, 221), TextDecoding.decode(new byte[]{}, 21));
        extMap.put(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 252));
        JumpUtils.jumpToGameCenter(origin, TextDecoding.decode(new byte[]{}, 49), origin.getPackageName(), extMap);
    }

    @Override
    public void onCrash(Throwable ex) {
        com.vivo.unionsdk.dynamic.stability.CrashReporter.getInstance().report(ex, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        StartupManager.getInstance().reportStartup(context);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback payCallback) {

    }


    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String serialNumber, String nickname, String avatarPath) {
        if(ActivityTracker.getInstance().getState() <= 2) {
            ActivityTracker.getInstance().setState(3);
            ActivityTracker.getInstance().setState(4);
        }
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }

    @Override
    public void reset() {

    }

    @Override
    public void sendCommand(Context context, String cmd, String arg, VivoCallback vivoCallback) {
        //can be override
        //noop
    }

    @Override
    public void showCoolLight(int type) {

    }

    private void updateVivoMobileFlag(Context context) {
        final String key = Helpers.isVivoMobile()
                ? StringDecoder.decode(new byte[]{}, 206) : TextDecoding.decode(new byte[]{}, 112);

        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshCallback() {
            @Override
            public void onRefresh() {

                String modelsConf = ConfigManager.getInstance().getString(key, "");

                boolean vivoFlag = !TextUtils.isEmpty(modelsConf) && (modelsConf.contains(TextDecoding.decode(new byte[]{}, 118)) || modelsConf.contains(Device.getProductName()));

                ChannelConfig.getInstance(context).setVivoFlag(key, vivoFlag);
            }
        });
    }

}
