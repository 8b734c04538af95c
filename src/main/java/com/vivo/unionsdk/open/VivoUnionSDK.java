package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The game's entry to the union SDK. Every call goes to SdkInitManager's proxy client, which holds the calls
 * until the client is loaded (ClientLoader) and then hands them to it in order. The SDK starts only when the
 * player has agreed to the privacy terms (onPrivacyAgreed).
 */
public class VivoUnionSDK {
    private static boolean started;

    private static ISdkClient client() {
        return SdkInitManager.getInstance().getProxyClient();
    }

    private static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        Context appContext = context.getApplicationContext();
        try {
            SdkInitManager.getInstance().initialize(appContext, appContext.getPackageName(), config);
        } catch (RuntimeException e) {
            // the SDK's own checks refused to start (e.g. its interface-name self-check): the game goes on without it
            LOG.e("VivoUnionSDK", "the SDK did not start", e);
        }
    }

    public static void onPrivacyAgreed(Context context) {
        start(context);
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNoList, boolean result) {
        client().reportOrderComplete(transNoList, result);
    }

    public static void queryMissOrderResult(String uid) {
        client().queryOrderResult(uid);
    }
}
