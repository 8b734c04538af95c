package com.vivo.unionsdk.stat;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.ReportManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.data.LoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {
    /**
     * @param context Context
     * @param result 埋点结果
     * @param msg 相关信息
     */
    public static void reportResult(Context context, boolean result, String msg) {
        sendResultEvent(context, result, msg);
    }

    private static void sendResultEvent(Context context, boolean result, String msg) {
        String sendEventId = StringDecoder.decode(new byte[]{}, 130);
        try {
            String versionName = Helpers.getAppVersionName(context, context.getPackageName());
            String successStr = result ? TextDecoding.decode(new byte[]{}, 198) : StringDecoder.decode(new byte[]{}, 203);
            String networkType = NetworkUnit.getConnectionType(context);
            sendEvent(context, sendEventId, versionName, successStr, msg, networkType);
        } catch (Exception ex) {
        }

    }

    public static void clearCookies(Context context) {
        StatSender.clearCookies(context);
    }

    public static void noop(Context context, String pkgName) {
        return;
    }

    public static void sendEvent(Context context, String eventId, String... data) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextDecoding.decode(new byte[]{}, 166), eventId);
        for (int i = 1; i <= data.length; i++) {
            map.put(TextDecoding.decode(new byte[]{}, 23) + i, data[i - 1]);
        }
        sendWithDefaults(map, context);
    }

    // packagename作为appKey参数
    public static void sendWithDefaults(HashMap<String, String> params, Context context) {
        String appKey = context.getPackageName();

        String pluginId = null;
        String version = null;
        PluginInfo info = PluginManager.getInstance().findPluginByPackage(appKey);
        if (info != null) {
            pluginId = info.getId();
            version = info.getVersion();
        }

        sendWithDefaults(params, context, UnionSdkManager.getAppTypeOf(context, appKey), appKey, pluginId, version, true);
    }

    public static void sendWithDefaults(HashMap<String, String> params, Context context, int appType,
            String appKey, String pluginId) {
        sendWithDefaults(params, context, appType, appKey, pluginId, true);
    }

    public static void sendWithDefaults(HashMap<String, String> params, Context context, int appType,
            String appKey, String pluginId, String version) {
        sendWithDefaults(params, context, appType, appKey, pluginId, version, true);
    }

    public static void sendWithDefaults(HashMap<String, String> params, Context context, int appType,
            String appKey, String pluginId, boolean access) {
        StatSender.reportDeviceInfo(params, context, appType, appKey, pluginId, null, access);
    }

    public static void sendWithDefaults(HashMap<String, String> params, Context context, int appType,
            String appKey, String pluginId, String version, boolean access) {

        // 进行必须的device信息上传
        StatSender.reportDeviceInfo(params, context, appType, appKey, pluginId, version, access);

    }

    public static void reportPay(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        StatSender.addDeviceIds(params, context);

        String model = Device.getProductName();

        params.put(StringDecoder.decode(new byte[]{}, 115), model);
        params.put(TextDecoding.decode(new byte[]{}, 98), TextDecoding.decode(new byte[]{}, 51));
        params.put(StringDecoder.decode(new byte[]{}, 125), payInfo.getAppId());
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 60), payInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 215), payInfo.getCpOrderNo());
        }
        final String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(TextDecoding.decode(new byte[]{}, 229), channelId);
        params.put(StringDecoder.decode(new byte[]{}, 190),
                StringDecoder.decode(new byte[]{}, 141));

        RequestSender.sendRequest(ReportManager.reportUrl, params, new LoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData result) {
                if (result == null || result.getCode() != 200) {
                    reportResult(context, false, result == null ? "" : (String) result.getData());
                } else {
                    reportResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError err) {
                reportResult(context, false, err.getMessage());
            }
        }, new ResponseParser() {
            @Override
            public ResponseData parseData(JSONObject jsonObject) throws JSONException {
                ResponseData responseData = null;
                if (jsonObject != null) {
                    responseData = new ResponseData();
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 67))) {
                        responseData.setMessage(jsonObject.getString(StringDecoder.decode(new byte[]{}, 11)));
                    }
                    if (jsonObject.has(TextDecoding.decode(new byte[]{}, 104))) {
                        responseData.setCode(jsonObject.getInt(TextDecoding.decode(new byte[]{}, 159)));
                    }
                }
                return responseData;
            }
        });
    }

}
