/*
 * Builds request query strings for the ad networking layer and fills parameter maps with device,
 * app and permission values. fillParams passes each entry with a non-null key to appendParam.
 * appendParam either appends one encoded pair, or, when the value splits into several parts,
 * appends the first part and feeds the rest back through fillParams as a parsed map. putDeviceInfo
 * writes build, app, network, identifier and status entries into a map the caller supplies. It
 * gets one status code from checkPermissions, which reads and may clear shared state held in
 * AdStateUtil. filterKeys copies a chosen subset of a map.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdStateUtil;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdTypeChecker {
    /**
     * Starts as an empty array and is never reassigned in this class, so getNames returns that
     * same zero-length array.
     */
    private static String[] names = {};

    /**
     * Returns url unchanged when either argument is null. Entries with a null key are skipped, but
     * null values are passed on. Parameters are appended in the map's iteration order, which a
     * HashMap does not fix.
     */
    public static String fillParams(String url, Map<String, String> params) {
        if (url != null && params != null) {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = appendParam(url, key, value);
                }
            }

            // Once every entry is appended, the url is left as is if it contains a decoded marker.
            // Otherwise the first match of a decoded pattern is replaced; replaceFirst treats that
            // first argument as a regular expression.
            return url.contains(TextDecoding.decode(new byte[]{}, 130)) ? url : url.replaceFirst(TextDecoding.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 54));
        } else {
            return url;
        }
    }

    /**
     * A null key returns url unchanged. Key and value are encoded with URLEncoder under a decoded
     * charset name. If encoding throws, the raw text is kept and the stack trace is printed, so a
     * failure gives unencoded output instead of an exception.
     */
    private static String appendQueryParam(String url, String key, String value) {
        if (key == null) {
            return url;
        } else {
            try {
                key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 243));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String encodedValue = value;
            if (value != null) {
                try {
                    encodedValue = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 167));
                } catch (Exception e) {
                    e.printStackTrace();
                    encodedValue = value;
                }
            }

            // Joins url, a decoded separator, the key, a second separator and the value, without
            // looking at what url already holds. A null value is concatenated as the text null.
            return url + TextDecoding.decode(new byte[]{}, 179) + key + TextDecoding.decode(new byte[]{}, 85) + encodedValue;
        }
    }

    /**
     * Always returns a new map, which is empty for null or blank input. Each match of the decoded
     * pattern puts group 1 as the key and group 2 as the value, so a repeated key keeps its last
     * value.
     */
    private static Map<String, String> parseQuery(String query) {
        HashMap result = new HashMap();
        if (query != null && query.trim().length() > 0) {
            Matcher matcher = Pattern.compile(TextDecoding.decode(new byte[]{}, 150)).matcher(query);

            while(matcher.find()) {
                result.put(matcher.group(1), matcher.group(2));
            }
        }

        return result;
    }

    /**
     * A null or empty key returns url unchanged, before the value is examined.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] parts = null;
            if (value != null && value.trim().length() > 0) {
                parts = value.split(TextDecoding.decode(new byte[]{}, 205));
            }

            if (parts != null && parts.length > 1) {
                // The value carries its own query: add the first part, then the nested parameters
                url = appendQueryParam(url, key, parts[0]);
                // The remainder starts one character past the first part, which is the delimiter,
                // assuming the split matched a single character. For example, if the value is the
                // letter a, a one-character delimiter, then rest, parts[0] is a and substring(2)
                // is rest.
                Map nested = parseQuery(value.substring(parts[0].length() + 1));
                // This recurses: fillParams calls appendParam again for each nested entry, so
                // nested values that split again are expanded further.
                url = fillParams(url, nested);
                return url;
            } else {
                return appendQueryParam(url, key, value);
            }
        }
    }

    /**
     * A null map is ignored. Any exception stops filling at that point and is only printed, so the
     * map can be left partly filled. Some values go through urlEncode and others are stored raw.
     */
    public static void putDeviceInfo(Map<String, String> params) {
        if (params != null) {
            try {
                params.put(StringDecoder.decode(new byte[]{}, 120), urlEncode(Build.VERSION.RELEASE));
                params.put(TextDecoding.decode(new byte[]{}, 14), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                params.put(TextDecoding.decode(new byte[]{}, 133), urlEncode(String.valueOf(Build.MANUFACTURER)));
                params.put(TextDecoding.decode(new byte[]{}, 248), urlEncode(String.valueOf(System.currentTimeMillis())));
                params.put(TextDecoding.decode(new byte[]{}, 252), SystemUtils.getProductName());
                // The context comes from the AdManager2 singleton. When it is null, the block
                // below is skipped and only the entries that need no context are added.
                Context context = AdManager2.getInstance().getContext();
                if (context != null) {
                    params.put(TextDecoding.decode(new byte[]{}, 96), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getSdkVersionCode())));
                    params.put(TextDecoding.decode(new byte[]{}, 194), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getSdkVersionName())));
                    params.put(StringDecoder.decode(new byte[]{}, 140), urlEncode(DeviceInfo.getInstance(context).getPackageName()));
                    params.put(TextDecoding.decode(new byte[]{}, 101), String.valueOf(DeviceInfo.getInstance(context).getScreenDensityCode()));
                    params.put(StringDecoder.decode(new byte[]{}, 175), String.valueOf(DeviceInfo.getInstance(context).getScreenOrientation()));
                    params.put(StringDecoder.decode(new byte[]{}, 183), urlEncode(String.valueOf(NetworkUtil.resolveNetworkType(AdManager2.getInstance().getContext()))));
                    params.put(StringDecoder.decode(new byte[]{}, 120), urlEncode(DeviceInfo.getInstance(context).getOsVersionInfo()));
                    params.put(StringDecoder.decode(new byte[]{}, 226), DeviceInfoProvider.getInstance().getAnonymousId());
                    String optional = DeviceInfo.getInstance(context).getLocaleTag();
                    if (!TextUtils.isEmpty(optional)) {
                        params.put(TextDecoding.decode(new byte[]{}, 112), urlEncode(optional));
                    }

                    optional = DeviceInfoProvider.getInstance().getMacAddress();
                    if (!TextUtils.isEmpty(optional)) {
                        params.put(StringDecoder.decode(new byte[]{}, 149), urlEncode(optional));
                    }

                    params.put(StringDecoder.decode(new byte[]{}, 221), DeviceInfo.getInstance(context).getDeviceId());
                    params.put(StringDecoder.decode(new byte[]{}, 107), String.valueOf(DeviceInfo.getInstance(context).getLastUpdateTime()));
                    params.put(StringDecoder.decode(new byte[]{}, 37), String.valueOf(DeviceInfo.getInstance(context).getNetworkType()));
                    params.put(StringDecoder.decode(new byte[]{}, 61), DeviceInfo.getInstance(context).getOaid());
                    params.put(StringDecoder.decode(new byte[]{}, 251), String.valueOf(checkPermissions(context)));
                }

                // These entries are constants, added whether or not a context exists.
                params.put(TextDecoding.decode(new byte[]{}, 229), String.valueOf(6244));
                params.put(TextDecoding.decode(new byte[]{}, 3), TextDecoding.decode(new byte[]{}, 125));
                params.put(StringDecoder.decode(new byte[]{}, 22), String.valueOf(3));
                params.put(StringDecoder.decode(new byte[]{}, 186), TextDecoding.decode(new byte[]{}, 217));
                params.put(TextDecoding.decode(new byte[]{}, 49), urlEncode(String.valueOf(AdManager2.getInstance().getAppId())));
                String identifier = "";
                if (context != null) {
                    identifier = DeviceInfoProvider.getInstance().getImeiChecked();
                }

                // An empty identifier, or one equal to a decoded sentinel, is replaced by the
                // cached value from AdConfigManager. Only on this fallback path is a 1 or 0
                // permission flag added.
                if (TextUtils.isEmpty(identifier) || StringDecoder.decode(new byte[]{}, 177).equals(identifier)) {
                    identifier = AdConfigManager.getInstance().getCachedIdentifier();
                    if (context != null) {
                        int granted;
                        // From API 23 on, checkSelfPermission is used. Earlier versions use
                        // checkPermission with this process's pid and uid, so both report this
                        // app's own grant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            granted = context.checkSelfPermission(TextDecoding.decode(new byte[]{}, 171)) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                        } else {
                            granted = context.checkPermission(TextDecoding.decode(new byte[]{}, 144), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                        }

                        params.put(TextDecoding.decode(new byte[]{}, 63), String.valueOf(granted));
                    }
                }

                params.put(StringDecoder.decode(new byte[]{}, 66), urlEncode(identifier));
                params.put(StringDecoder.decode(new byte[]{}, 71), urlEncode(DeviceInfoProvider.getInstance().getAndroidId()));
                // The tracker count is added only when it is non-zero.
                if (AdTracker.getCount() != 0L) {
                    params.put(TextDecoding.decode(new byte[]{}, 104), String.valueOf(AdTracker.getCount()));
                }

                String extra = DeviceInfoProvider.getInstance().getDeviceSerial();
                if (!TextUtils.isEmpty(extra)) {
                    params.put(StringDecoder.decode(new byte[]{}, 54), extra);
                }

                extra = DeviceInfoProvider.getInstance().getLocationString();
                if (!TextUtils.isEmpty(extra)) {
                    params.put(TextDecoding.decode(new byte[]{}, 72), urlEncode(extra));
                    if (context != null) {
                        params.put(StringDecoder.decode(new byte[]{}, 25), String.valueOf(DeviceInfo.getInstance(context).getImei2Flag()));
                    }
                }

                params.put(TextDecoding.decode(new byte[]{}, 91), DeviceInfoProvider.getInstance().getOaidChecked());
                params.put(TextDecoding.decode(new byte[]{}, 250), DeviceInfoProvider.getInstance().getExtraIdentifier());
                params.put(StringDecoder.decode(new byte[]{}, 176), DeviceInfoProvider.getInstance().getFallbackId());
                params.put(StringDecoder.decode(new byte[]{}, 166), String.valueOf(DeviceInfoProvider.getInstance().getPersonalRecommendFlag()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the raw value when encoding throws, for example for an unsupported charset name.
     */
    private static String urlEncode(String value) {
        String encoded = value;

        try {
            encoded = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 5));
            return encoded;
        } catch (Exception e) {
            encoded = value;
            return encoded;
        }
    }

    // Returns a status code describing why the check passed or was skipped
    private static int checkPermissions(Context context) {
        // Checks run in a fixed order and the first match decides the result: 0, 1, 2, 3, 4, then
        // 7, or the stored code 5 or 6. Every branch also logs a decoded message.
        if (DeviceInfoProvider.getInstance().hasCustomController() && !DeviceInfoProvider.getInstance().isLocationAllowed()) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 232));
            return 0;
        }

        // Returns 1 only on API 23 or later when both permissions are denied. One grant is enough
        // to continue, and below API 23 this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(TextDecoding.decode(new byte[]{}, 214)) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 32)) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.log(TextDecoding.decode(new byte[]{}, 160), TextDecoding.decode(new byte[]{}, 204));
            return 1;
        }

        if (AdStateUtil.isBlocked(context)) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 230), TextDecoding.decode(new byte[]{}, 215));
            return 2;
        }

        if (AdStateUtil.getBlockedList(context).isEmpty()) {
            LogUtil.log(TextDecoding.decode(new byte[]{}, 44), TextDecoding.decode(new byte[]{}, 175));
            return 3;
        }

        // Reads the shared static code in AdStateUtil. A value of 4 is returned directly.
        int code = AdStateUtil.code;
        if (4 == code) {
            LogUtil.log(TextDecoding.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 226));
            return 4;
        }

        // With Java precedence this is (code not 5 and not 6) or not pending. It returns 7 unless
        // the code is 5 or 6 and pending is set; for example, code 5 with pending false gives 7.
        if (code != 5 && code != 6 || !AdStateUtil.pending) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 19), TextDecoding.decode(new byte[]{}, 29));
            return 7;
        }

        // Clearing pending makes a 5 or 6 result a one-shot: a later call with the same code
        // returns 7 until pending is set again.
        AdStateUtil.pending = false;
        LogUtil.log(StringDecoder.decode(new byte[]{}, 60), AdStateUtil.code == 5
                ? StringDecoder.decode(new byte[]{}, 28)
                : StringDecoder.decode(new byte[]{}, 237));
        return AdStateUtil.code;
    }

    /**
     * Returns a new map, which is empty when source is null or empty or keys is null or empty.
     * Keys missing from source are skipped, a key mapped to null is copied as null, and a repeated
     * key is simply put again.
     */
    public static Map<String, String> filterKeys(Map<String, String> source, String[] keys) {
        HashMap result = new HashMap();
        if (source != null && !source.isEmpty() && keys != null && keys.length > 0) {
            for(String key : keys) {
                if (source.containsKey(key)) {
                    result.put(key, source.get(key));
                }
            }
        }

        return result;
    }

    /**
     * Returns the static array itself, so a caller writing into it changes what later callers see.
     */
    public static String[] getNames() {
        return names;
    }
}
