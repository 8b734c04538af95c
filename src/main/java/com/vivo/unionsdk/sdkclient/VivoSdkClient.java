/*
 * Provides the concrete client: nearly every API call is forwarded unchanged to the
 * UnionSdkManager singleton, and the base class's vibration, pay, command and reset hooks are
 * replaced with real calls. initSdk first runs the base initialization and then starts
 * UnionSdkManager with the parsed configInfo, but only in the configured main process. Because
 * isOtherProcess is set only inside the base initSdk, initSdk must run before
 * registerOrderResultEventHandler so that call can skip secondary processes. User info comes from
 * the plugin cache rather than from UnionSdkManager.
 */
package com.vivo.unionsdk.sdkclient;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class VivoSdkClient extends BaseSdkClient {

    // common api
    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jumpTo(jumpType);
    }

    @Override
    public void registerLoginInfo(Activity activity, String loginName, String account, String token, String extra) {
        // Replaces the base version without calling super, so the ActivityTracker state steps of
        // BaseSdkClient do not run; the four strings go to register in the order received.
        UnionSdkManager.getInstance().register(activity, loginName, account, token, extra);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().startLogin(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // payForGame and payV2 reach the same pay method, so they behave identically.
        UnionSdkManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        // The trailing int is passed as the pay type to payWithType.
        UnionSdkManager.getInstance().payWithType(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void queryOrderResult(String pkg) {
        // The package name is forwarded to openAccountCenter.
        UnionSdkManager.getInstance().openAccountCenter(pkg);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        UnionSdkManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Registration is skipped in a secondary process; before initSdk has run, isOtherProcess
        // is still false, so the handler would be registered anyway.
        if (isOtherProcess) {
            return;
        }

        UnionSdkManager.getInstance().registerMissOrderHandler(context, missOrderEventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void reportOrderComplete(List<String> list, boolean b) {
        // Only the product list is passed to reportProductList.
        UnionSdkManager.getInstance().reportProductList(list);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        UnionSdkManager.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        UnionSdkManager.getInstance().exitGame(activity, vivoExitCallback);
    }

    @Override
    public void cancelVibrate() {
        // Replaces the base no-op; both vibration calls go to UnionSdkManager.
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void gameVibrate(int effectId) {
        UnionSdkManager.getInstance().vibrateWithEffect(effectId);
    }

    @Override
    public PluginInfo getUserInfo(String packageName) {
        // Looks the package up in the PluginManager cache and returns whatever PluginInfo it holds
        // for it.
        return PluginManager.getInstance().findPluginByPackage(packageName);
    }

    @Override
    public void sendCommand(Context context, String cmd, String arg, VivoCallback vivoCallback) {
        // Replaces the base no-op, passing the command, argument and callback to
        // requestUnionCallback.
        UnionSdkManager.getInstance().requestUnionCallback(context, cmd, arg, vivoCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        UnionSdkManager.getInstance().payWithHold(activity, vivoPayInfo, payCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        UnionSdkManager.getInstance().getRealNameInfo(activity, vivoRealNameInfoCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback payCallback) {
        UnionSdkManager.getInstance().signPay(activity, signPayInfo, payCallback);
    }

    @Override
    public void showCoolLight(int type) {
        UnionSdkManager.getInstance().showCoolLight(type);
    }

    @Override
    public void initSdk(Context applicationContext, String packageName, Map<String, String> params, SdkInitCallback sdkCallback,
                        final InitCallback initCallback) {
        // super must run first, because it parses configInfo, sets isOtherProcess and throws on
        // bad arguments; only after it returns can this method decide whether to start
        // UnionSdkManager.
        super.initSdk(applicationContext, packageName, params, sdkCallback, initCallback);
        if (isOtherProcess) {
            LOG.d(TextDecoding.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 255));
            return;
        }
        // Receives the configInfo that super filled and defaulted, so its settings come from the
        // same openParams.
        UnionSdkManager.getInstance().init(applicationContext, packageName, false, configInfo);
    }

    @Override
    public void reset() {
        // Releases the UnionSdkManager singleton; the base reset is empty.
        UnionSdkManager.getInstance().release();
    }

    //deperated api list
    @Deprecated
    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback realNameInfoCallback) {
    }
}
