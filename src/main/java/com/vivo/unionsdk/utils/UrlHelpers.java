package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.net.ParamSigner;
import com.vivo.unionsdk.stat.CommonParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** URL building for the SDK's pages and requests. */
public class UrlHelpers {
    /** Name under which a request carries the signature of its parameters. */
    public static final String SIGN_KEY = "s";

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            url = "";
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The app and device fields every account request carries. */
    public static void appendAccountGeneralParams(Activity activity, Map<String, String> params) {
        CommonParams.addCommonParams(params, activity);
    }

    /** {name, value} of the signature that a POST request adds to its parameters. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        String sign = ParamSigner.signParams(SdkInitManager.getAppContext(SdkInitManager.getInstance()), params);
        return new String[]{SIGN_KEY, sign};
    }
}
