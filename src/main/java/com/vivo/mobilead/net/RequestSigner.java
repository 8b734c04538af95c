/*
 * Builds a request signature by hashing a canonical string made of the upper-cased method, the URL
 * path and the parameters sorted by key, with a carriage return between the parts.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 签名
 */

public class RequestSigner {
    public RequestSigner() {
    }

    /**
     * 签名 (RequestMethod\rPath\rSortedParams)
     */
    public static String sign(String method, String url, Map<String, String> params) throws Exception {
        //获取url的path
        URL url1 = new URL(url);
        // getPath drops the scheme, host and query, so a query written into the URL is not signed
        // unless it is also in params.
        String pathLog = StringDecoder.decode(new byte[]{}, 87) + url1.getPath();
        LogUtil.d(StringDecoder.decode(new byte[]{}, 177), pathLog);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(method.toUpperCase());
        stringBuilder.append("\r");
        stringBuilder.append(url1.getPath());
        stringBuilder.append("\r");
        stringBuilder.append(buildQueryString(params));
        return HashUtils.hexDigest(stringBuilder.toString());
    }

    /**
     * 获取url的param排序字符串
     */
    private static String buildQueryString(Map<String, String> params) throws Exception {
        // TreeMap orders keys by natural String order, so the result does not depend on the
        // caller's map order; null params or a null key throws NullPointerException.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        StringBuilder stringBuilder = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Empty or null values are kept unencoded, and StringBuilder then appends a null
                // value as the text null.
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(entry.getValue(), StringDecoder.decode(new byte[]{}, 32));
                sortedMap.put(entry.getKey(), value);
            }

            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // The separator goes only between pairs, so keys b and a come out as a, separator,
                // b, with no leading separator.
                if(stringBuilder.length() > 0) {
                    stringBuilder.append(TextDecoding.decode(new byte[]{}, 219));
                }

                stringBuilder.append(entry.getKey());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 15));
                stringBuilder.append(entry.getValue());
            }

            // A fixed four-part suffix follows the pairs and is appended even when params is
            // empty.
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 215)).append(TextDecoding.decode(new byte[]{}, 126)).append(TextDecoding.decode(new byte[]{}, 10)).append(StringDecoder.decode(new byte[]{}, 75));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }

        return stringBuilder.toString();
    }
}
