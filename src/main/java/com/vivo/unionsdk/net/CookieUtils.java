/*
 * Syncs request parameters between the platform WebView cookie store and the SDK's own data.
 * syncCookieParams reads two values from the cookies of an allowed URL. It passes them to
 * buildCookieParams, which adds device identifiers, the product name, a request time and a
 * signature, and then writes every pair back through writeCookies. reportDeviceInfo extends that
 * map with system, package, channel and display fields and writes it to a fixed URL.
 * parseSessionInfo and parseTradeInfo go the other way, reading cookie pairs through parseCookie
 * into OrderInfo and PluginInfo objects.
 */
package com.vivo.unionsdk.net;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.unionsdk.ReportManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.OrderInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieUtils {
    /**
     * 解析cookies中对应参数，重新写入到cookie中
     * @param context
     * @param url 服务器页面的地址
     * @return 写入成功，返回true
     */
    public static boolean syncCookieParams(Context context, final String url) {
        // Stops before touching CookieManager when the context is missing or UrlValidator rejects
        // the URL, so nothing is read from or written to the store.
        if (context == null || !UrlValidator.isAllowedUrl(url)) {
            return false;
        }

        // getCookie returns null or an empty string when the URL has no cookies; either case ends
        // the sync with false.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }

        String[] pieces = cookie.split(TextDecoding.decode(new byte[]{}, 65));
        String session = "";
        String tradeInfo = "";
        // For each piece, the key is trimmed but the value is not. A piece that does not split
        // into exactly two parts is skipped. If a key repeats, the later value wins. Keys that are
        // never found leave session and tradeInfo as empty strings rather than null.
        for (String cookieItem : pieces) {
            if (TextUtils.isEmpty(cookieItem)) {
                continue;
            }
            String[] items = cookieItem.split(StringDecoder.decode(new byte[]{}, 144));
            if (items.length != 2) {
                continue;
            }
            if (TextUtils.equals(items[0].trim(), TextDecoding.decode(new byte[]{}, 202))) {
                session = items[1];
            } else if (TextUtils.equals(items[0].trim(), TextDecoding.decode(new byte[]{}, 96))) {
                tradeInfo = items[1];
            }
        }

        String pageUrl = null;
        // URLs containing the marker string get their cookies written under one fixed address
        // instead of the page's own URL, so later reads must use that address.
        if (url.contains(TextDecoding.decode(new byte[]{}, 82))) {
            pageUrl = TextDecoding.decode(new byte[]{}, 100);
        } else {
            pageUrl = url;
        }

        HashMap<String, String> map = buildCookieParams(context, session, tradeInfo);
        writeCookies(pageUrl, map);
        // Returns true whenever a cookie string was found, whether or not it held either of the
        // two keys.
        return true;
    }

    public static void reportDeviceInfo(Context context, String url) {
        if (context == null || !UrlValidator.isAllowedUrl(url)) {
            return;
        }

        // When syncCookieParams succeeds it has already written its signed map, so this map starts
        // empty and only the fields added below are written in this call. On failure the signed
        // map is rebuilt here with null session and trade values.
        HashMap<String, String> map = new HashMap<String, String>();
        boolean result = syncCookieParams(context, url);
        if (!result) {
            map = buildCookieParams(context, null, null);
        }

        String sdkVer = String.valueOf(Build.VERSION.SDK_INT);
        map.put(StringDecoder.decode(new byte[]{}, 178), sdkVer);
        String systemVer = Build.VERSION.RELEASE;
        map.put(TextDecoding.decode(new byte[]{}, 54), systemVer);
        String pkgName = context.getPackageName();
        map.put(StringDecoder.decode(new byte[]{}, 104), pkgName);

        // The client id is copied only when the URL contains the marker and its query map holds
        // the checked key. The value put may still be null.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 179))) {
            Map<String, String> urlMaps = UrlHelpers.getUriQueryMap(url);
            if (urlMaps != null && urlMaps.containsKey(TextDecoding.decode(new byte[]{}, 88))) {
                String clientId = urlMaps.get(StringDecoder.decode(new byte[]{}, 110));
                map.put(StringDecoder.decode(new byte[]{}, 193), clientId);
            }
        }

        // The style value is always the constant 0.
        String styleMode = String.valueOf(0);
        map.put(TextDecoding.decode(new byte[]{}, 247), styleMode);
        String appVer = Helpers.formatPackageVersion(context);
        map.put(StringDecoder.decode(new byte[]{}, 183), appVer);
        final String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        map.put(TextDecoding.decode(new byte[]{}, 80), channelId);
        // Chooses one of two fixed strings depending on the device check in Helpers.
        String rom = Helpers.isVivoMobile() ? TextDecoding.decode(new byte[]{}, 88) : StringDecoder
                .decode(new byte[]{}, 226);
        map.put(TextDecoding.decode(new byte[]{}, 51), rom);
        map.put(StringDecoder.decode(new byte[]{}, 225),
                StringDecoder.decode(new byte[]{}, 4));
        // Writes everything to a fixed URL, not to the url argument.
        writeCookies(TextDecoding.decode(new byte[]{}, 226), map);
    }

    /**
     * Any key missing from the cookies yields null for that OrderInfo field, because parseCookie
     * returns only the pairs it found.
     */
    public static OrderInfo parseSessionInfo(final String url) {
        Map<String, String> cookies = parseCookie(url);
        String orderNo = cookies.get(TextDecoding.decode(new byte[]{}, 106));
        String token = cookies.get(StringDecoder.decode(new byte[]{}, 123));
        String userId = cookies.get(StringDecoder.decode(new byte[]{}, 44));
        return new OrderInfo(orderNo, token, userId);
    }

    public static PluginInfo parseTradeInfo(final String url) {
        Map<String, String> cookies = parseCookie(url);
        String version = cookies.get(TextDecoding.decode(new byte[]{}, 155));
        String packageName = cookies.get(TextDecoding.decode(new byte[]{}, 8));
        String pluginId = cookies.get(StringDecoder.decode(new byte[]{}, 215));
        String signature = cookies.get(TextDecoding.decode(new byte[]{}, 238));
        String extra = cookies.get(StringDecoder.decode(new byte[]{}, 198));
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 0)).append(pluginId)
            .append(TextDecoding.decode(new byte[]{}, 55)).append(packageName)
            .append(StringDecoder.decode(new byte[]{}, 15)).append(signature)
            .append(StringDecoder.decode(new byte[]{}, 199)).append(version);
        LOG.d(StringDecoder.decode(new byte[]{}, 163), sb.toString());

        PluginInfo info = new PluginInfo();
        info.setSignature(signature);
        info.setPluginId(pluginId);
        info.setPackageName(packageName);
        info.setVersion(version);
        // TextUtils.equals treats two nulls as equal. So extra is set only when it differs from
        // the plugin id; for example, extra "x" with plugin id null sets it, while both null
        // leaves it unset.
        if (!TextUtils.equals(extra, pluginId)) {
            info.setExtra(extra);
        }
        return info;
    }

    /**
     * Returns an empty map rather than null when there are no cookies, so callers can call get
     * without a null check.
     */
    private static Map<String, String> parseCookie(final String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> maps = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return maps;
        }

        String[] pieces = cookie.split(StringDecoder.decode(new byte[]{}, 10));
        for (String cookieItem : pieces) {
            if (TextUtils.isEmpty(cookieItem)) {
                continue;
            }

            String[] items = cookieItem.split(TextDecoding.decode(new byte[]{}, 180));
            if (items.length != 2) {
                continue;
            }

            // Keys are trimmed, values are kept as split. A later duplicate key replaces an
            // earlier one.
            maps.put(items[0].trim(), items[1]);
        }
        return maps;
    }

    /**
     * 构建用于写入cookie中的数据
     * @param context
     * @param session 业务的session信息
     * @param tradeInfo 交易信息
     */
    private static HashMap<String, String> buildCookieParams(Context context, String session, String tradeInfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        addDeviceIds(map, context);
        String product = ReportManager.encode(Device.getProductName());
        map.put(StringDecoder.decode(new byte[]{}, 148), product);
        // tradeInfo and session may be null when called from reportDeviceInfo; they are passed to
        // ReportManager.encode as is.
        String tradeInfoBytes = ReportManager.encode(tradeInfo);
        map.put(StringDecoder.decode(new byte[]{}, 81), tradeInfoBytes);
        String sess = ReportManager.encode(session);
        map.put(StringDecoder.decode(new byte[]{}, 216), sess);

        // elapsedRealtime counts milliseconds since boot, not wall-clock time. The value restarts
        // from zero after a reboot.
        long time = SystemClock.elapsedRealtime();
        String reqTime = ReportManager.encode(String.valueOf(time));
        map.put(TextDecoding.decode(new byte[]{}, 111), reqTime);

        //签名
        String signature = ParamSigner.signParams(context, map);
        map.put(TextDecoding.decode(new byte[]{}, 141), signature);
        return map;
    }

    private static void addDeviceIds(HashMap<String, String> map, Context context) {
        // Android 9及以上增加设备标识参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                // Only an OaidInfo supplies an OAID. Any other IdInfo puts an empty string under a
                // different key, and its VAID is still added.
                if (idInfo instanceof OaidInfo) {
                    String oaid = ReportManager.encode(((OaidInfo) idInfo).getOaid());
                    map.put(TextDecoding.decode(new byte[]{}, 237), oaid);
                } else {
                    map.put(StringDecoder.decode(new byte[]{}, 146), "");
                }
                String vaid = ReportManager.encode(idInfo.getVaid());
                map.put(StringDecoder.decode(new byte[]{}, 229), vaid);
            } else {
                // With no IdInfo, two keys are filled with empty strings instead of values.
                map.put(TextDecoding.decode(new byte[]{}, 63), "");
                map.put(StringDecoder.decode(new byte[]{}, 237), "");
            }
        }
        // 上报imei
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean forceReport = sp.getBoolean(StringDecoder.decode(new byte[]{}, 184), false);
            // The IMEI is sent only when the stored preference flag is true and the API level is
            // below 29; the flag defaults to false.
            if (forceReport && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String imei = ReportManager.encode(Device.getImei(context));
                map.put(TextDecoding.decode(new byte[]{}, 121), imei);
            }
        }
    }

    private static void writeCookies(String url, Map<String, String> maps) {
        // Nothing is written for a null URL or a null or empty map.
        if (url == null || maps == null || maps.size() <= 0) {
            return;
        }

        CookieManager manager = CookieManager.getInstance();
        // Cookie acceptance is enabled before writing.
        manager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // Each pair becomes its own setCookie call of key, separator, value and a fixed
            // suffix. A null value is concatenated as the text "null".
            manager.setCookie(url, key + TextDecoding.decode(new byte[]{}, 253) + val + StringDecoder.decode(new byte[]{}, 187));
        }
    }
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 the removal is asynchronous with no callback; flush then persists the store.
        // Older versions use the synchronous deprecated call, and @TargetApi marks the newer
        // branch for lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    public static String getCookie2(String url) {
        // Returns the raw cookie header for the URL, which may be null when there are none.
        return CookieManager.getInstance().getCookie(url);
    }
}
