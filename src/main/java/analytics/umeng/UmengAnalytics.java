/*
 * Wraps the analytics SDK and a crash SDK behind static helpers: init configures both once, and
 * the event methods build an attribute map and hand it to sendEvent. buildEventParams starts from
 * buildCommonParams, adds the elapsed time since init and a duration capped at 40 seconds, and
 * sendEvent passes the map through toUmengParams before calling MobclickAgent. startTime is set
 * only by init, so event timing is measured from that call. reportLog and filterChars stand apart:
 * one forwards a message through ServiceLocator, the other strips characters from a string.
 */
package analytics.umeng;

import app.util.DeviceUtils;
import app.util.Logger;
import app.di.ServiceLocator;
import app.di.AppContextHelper;
import app.ads.core.Reporter;
import app.crash.report.CrashLogClient;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sztz.sdk.support.base.util.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Umeng 数据统计 + UC CrashSDK 崩溃捕获 封装类
 * 负责初始化数据统计 SDK，提供统一的事件埋点方法
 */
public class UmengAnalytics {

    public static final String logTag = TextDecoding.decode(new byte[]{}, 52);
    /**
     * Set at the start of init so that later calls to init return at once.
     */
    private static boolean initialized;
    /**
     * Milliseconds at the first init call, used as the base for the runtime entry in
     * buildEventParams.
     */
    private static long startTime;
    /**
     * Refreshed from Utils.getUserId only when trackEvent receives the one event name compared on
     * the next lines.
     */
    private static String userId = "";

    /**
     * Passes a duration of 0, so buildEventParams measures the duration from Reporter's start
     * time.
     */
    public static void trackEvent(String eventName) {
        if (StringDecoder.decode(new byte[]{}, 182).equals(eventName)) {
            userId = Utils.getUserId();
        }
        sendEvent(eventName, buildEventParams(eventName, 0));
    }

    /**
     * Looks up a static method by reflection and invokes it with a null receiver. Any Throwable,
     * such as a missing class or method, is caught and logged, so init still finishes.
     */
    private static void initCrashSdk() {
        try {
            CrashLogClient crashAdapter = new CrashLogClient();
            // 反射调用静态方法，传入崩溃回调客户端
            Class.forName(TextDecoding.decode(new byte[]{}, 67))
                    .getMethod(StringDecoder.decode(new byte[]{}, 25), ICrashClient.class)
                    .invoke(null, crashAdapter);
            Logger.info(StringDecoder.decode(new byte[]{}, 107),
                    StringDecoder.decode(new byte[]{}, 44));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(TextDecoding.decode(new byte[]{}, 186),
                    StringDecoder.decode(new byte[]{}, 159) + e);
        }
    }

    /**
     * A durationSeconds of 0 means measure it, so a caller cannot record an explicit zero. If
     * Reporter started 55 s ago, 55 > 40 and the int 40, the string "40" and a third entry are
     * stored. At 25 s, the int 25 and the string "25" go under different keys than the capped
     * branch uses.
     */
    private static HashMap<String, Object> buildEventParams(String eventName, int durationSeconds) {
        HashMap<String, Object> params = buildCommonParams(null);

        int runtimeMillis = (int) (System.currentTimeMillis() - startTime);
        // Clamps a negative difference, as when the clock moves backwards, to 0.
        if (runtimeMillis < 0) {
            runtimeMillis = 0;
        }
        params.put(TextDecoding.decode(new byte[]{}, 173), runtimeMillis);

        int seconds = durationSeconds;
        if (seconds == 0) {
            // The cast applies before the division, and a negative result is not clamped, so it
            // takes the else branch.
            seconds = (int) (System.currentTimeMillis() - Reporter.getStartTime()) / 1000;
        }
        // 超过 40 秒时按上限 40 记录
        if (seconds > 40) {
            params.put(TextDecoding.decode(new byte[]{}, 242), 40);
            params.put(StringDecoder.decode(new byte[]{}, 8), "" + 40);
            params.put(TextDecoding.decode(new byte[]{}, 218),
                    StringDecoder.decode(new byte[]{}, 220));
        } else {
            params.put(TextDecoding.decode(new byte[]{}, 105), seconds);
            params.put(StringDecoder.decode(new byte[]{}, 12), "" + seconds);
        }
        return params;
    }

    /**
     * The base and common entries are always added, and the optional and extra ones only when
     * non-empty. Entries in baseInfoOverride go in last, so they replace same-named keys; null
     * adds nothing.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> baseInfoOverride) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 241), Utils.getBaseParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            params.put(StringDecoder.decode(new byte[]{}, 185), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            params.put(StringDecoder.decode(new byte[]{}, 124), Utils.getExtraParam());
        }
        params.put(TextDecoding.decode(new byte[]{}, 147), Utils.getCommonParam());
        if (baseInfoOverride != null) {
            for (String key : baseInfoOverride.keySet()) {
                params.put(key, baseInfoOverride.get(key));
            }
        }
        return params;
    }

    /**
     * Builds the same four kinds of entries under separately chosen keys, then copies the caller's
     * entries last so they win on any key clash.
     */
    public static HashMap<String, Object> toUmengParams(Map<String, Object> params) {
        HashMap<String, Object> umengParams = new HashMap<>();

        umengParams.put(TextDecoding.decode(new byte[]{}, 126), Utils.getBaseParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            umengParams.put(StringDecoder.decode(new byte[]{}, 109), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            umengParams.put(StringDecoder.decode(new byte[]{}, 160), Utils.getExtraParam());
        }
        umengParams.put(TextDecoding.decode(new byte[]{}, 236), Utils.getCommonParam());

        if (params != null) {
            for (String key : params.keySet()) {
                umengParams.put(key, params.get(key));
            }
        }
        return umengParams;
    }

    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(
                StringDecoder.decode(new byte[]{}, 105),
                TextDecoding.decode(new byte[]{}, 94) + eventName + StringDecoder.decode(new byte[]{}, 190) + params);

        Context context = AppContextHelper.getInstance().getContext();
        // With no context the event is dropped without notice.
        if (context != null) {
            // A null map sends a bare event; otherwise the merged map goes through toUmengParams.
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, toUmengParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    /**
     * Always logs to logcat, but uploads only when ServiceLocator.serviceCache is set, with the
     * message plus one fixed entry.
     */
    public static void reportLog(String logMessage) {
        Log.d(TextDecoding.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 186) + logMessage);
        if (ServiceLocator.serviceCache != null) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put(TextDecoding.decode(new byte[]{}, 104), logMessage);
            extras.put(TextDecoding.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 44));
            ServiceLocator.serviceCache.crashUpload2(StringDecoder.decode(new byte[]{}, 226), extras);
        }
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so a failure further down is not retried by a later
        // init.
        initialized = true;
        startTime = System.currentTimeMillis();

        UMGameAgent.init(context);

        // The app key and push secret come from manifest meta-data, and the channel from Utils.
        String appKey = DeviceUtils.getMetaData(context, TextDecoding.decode(new byte[]{}, 62));
        String pushSecret = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 149));
        String channel = Utils.getChannel();
        Logger.info(StringDecoder.decode(new byte[]{}, 149),
                StringDecoder.decode(new byte[]{}, 125) + channel);

        UMConfigure.init(context, appKey, channel,
                UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

        // Logging is on only when the log mode is exactly 1.
        boolean logEnabled = (1 == Utils.getLogMode());
        Logger.info(TextDecoding.decode(new byte[]{}, 48),
                StringDecoder.decode(new byte[]{}, 227) + logEnabled);
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // The crash SDK is set up last, after the analytics configuration.
        initCrashSdk();
    }

    public static void sendEventWithParams(String eventName, Map<String, Object> extraParams) {
        HashMap<String, Object> params = buildEventParams(eventName, 0);
        if (extraParams != null) {
            // Extra entries replace same-named computed ones, such as the duration keys.
            params.putAll(extraParams);
        }
        sendEvent(eventName, params);
    }

    public static void sendTimedEvent(String eventName, int durationSeconds) {
        sendEvent(eventName, buildEventParams(eventName, durationSeconds));
    }

    /**
     * Keeps each character whose one-character string fully matches the pattern, which is compiled
     * on every call. On any Throwable, including a null input, the input is returned unfiltered.
     */
    public static String filterChars(String input) {
        try {
            Pattern pattern = Pattern.compile(TextDecoding.decode(new byte[]{
                    122, 75, 50, 65, 43, 114, 117, 87, 122, 80, 122, 82, 54, 76, 102, 114,
                    120, 112, 113, 48, 54, 77, 79, 101, 116, 65, 61, 61, 10
            }, 151));

            StringBuilder filtered = new StringBuilder();
            for (char c : input.toCharArray()) {
                if (pattern.matcher(String.valueOf(c)).matches()) {
                    filtered.append(c);
                }
            }
            return filtered.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(StringDecoder.decode(new byte[]{}, 133),
                    StringDecoder.decode(new byte[]{}, 158) + e);
            return input;
        }
    }
}
