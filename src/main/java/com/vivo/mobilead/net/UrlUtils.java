/*
 * Static helpers for building and signing request URLs and for moving request and response data.
 * `parseQuery` turns a URL or query into a name-to-value map. `buildUrl` and `fetchAndStore` pass
 * that map to `RequestSigner.sign`, and `fetchAndStore` then appends the signature through
 * `appendEncodedParam` and `urlEncode`. `fillPlaceholders` substitutes event values into a URL
 * template. The rest copy streams, flatten headers, and convert maps to JSON or Base64. No state
 * is shared between calls.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdTemplate;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class UrlUtils extends BaseHelper {

    // Keeps only the first value of each named header.
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        // A null or empty header map gives an empty result, and entries with a null key are
        // dropped; each kept entry's list must hold at least one value, or `get(0)` throws.
        Map<String, String> flattened = new HashMap<>();
        if (headers != null && headers.size() != 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    flattened.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return flattened;
    }

    public static String urlEncode(String original) {
        String encoded = "";
        try {
            // Any encoding failure, including a null `original`, is logged and yields "" instead
            // of an exception.
            encoded = URLEncoder.encode(original, TextDecoding.decode(new byte[]{}, 178));
        } catch (Exception e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 220), TextDecoding.decode(new byte[]{}, 72), e);
        }
        return encoded;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int bytesRead;
            // Reads in chunks of up to 8192 bytes until end of stream, so an empty stream yields
            // an empty array; the input stream is left open for the caller.
            while ((bytesRead = inputStream.read(buffer, 0, bufferSize)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            byteArrayOutputStream.flush();
        }
        if (byteArrayOutputStream.toByteArray() != null) {
            return byteArrayOutputStream.toByteArray();
        } else {
            return new byte[0];
        }
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            int bytesRead;
            // Copies until end of stream; a failed read or write still reaches the `finally`
            // block, so `outputStream` is closed in every case, while `inputStream` is never
            // closed here.
            while ((bytesRead = inputStream.read(buffer, 0, 1024)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            if (outputStream != null) {
                try {
                    // A failing flush is ignored so that the close below still runs.
                    outputStream.flush();
                } catch (Exception e) {
                }
                IoUtils.close(outputStream);
            }
        }
    }

    public static void sendRequest(String url, Map<String, String> repl) {
        try {
            // The signature is stored back into the caller's `repl` map, which must be mutable; on
            // any failure the stack trace is printed and the map is left without it.
            String signature = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 47), url, repl);
            LogUtil.d(TextDecoding.decode(new byte[]{}, 5), TextDecoding.decode(new byte[]{}, 245) + signature);
            repl.put(StringDecoder.decode(new byte[]{}, 153), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String appendEncodedParam(String url, String id, String rm) {
        // The separator placed before `id` depends on whether `url` already contains a marker
        // string; `id` is appended raw and only `rm` is URL-encoded, with null `rm` becoming "".
        return url.contains(TextDecoding.decode(new byte[]{}, 160)) ? url + StringDecoder.decode(new byte[]{}, 241) + id + StringDecoder.decode(new byte[]{}, 54) + urlEncode(rm) : url + StringDecoder.decode(new byte[]{}, 61) + id + TextDecoding.decode(new byte[]{}, 205) + urlEncode(rm);
    }

    public static String findCookieValue(Map<String, String> nm, String na) {
        // Returns `na` whenever the header is absent or no segment matches.
        String cookie = nm.get(TextDecoding.decode(new byte[]{}, 159));
        if (cookie != null) {
            String[] splited = cookie.split(TextDecoding.decode(new byte[]{}, 178));
            // The loop starts at index 1, so the first segment of the header value is never
            // examined.
            for (int i = 1; i < splited.length; i++) {
                String nob[] = splited[i].trim().split(TextDecoding.decode(new byte[]{}, 200));
                // A segment that splits into anything other than exactly two pieces is skipped,
                // and the first segment whose name matches wins.
                if (nob.length == 2 && nob[0].equals(StringDecoder.decode(new byte[]{}, 240))) {
                    return nob[1];
                }
            }
        }
        return na;
    }

    public static String buildUrl(String ab, boolean boTest, String wuc, boolean wucTest) {
        // `parseQuery` never returns null and returns an empty map for empty input, so an empty
        // `wuc` simply adds nothing.
        HashMap abMap = parseQuery(ab, boTest);
        HashMap oth = parseQuery(wuc, wucTest);
        String signedUrl = "";
        try {
            if (abMap != null && oth != null) {
                // `putAll` lets a name present in both maps take its value from `wuc`.
                abMap.putAll(oth);
            }
            // Any failure during signing is printed and "" is returned.
            signedUrl = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 59), ab, abMap);
            LogUtil.d(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 243) + signedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedUrl;
    }

    public static HashMap parseQuery(String query, boolean needDecode) {
        HashMap qm = new HashMap();
        if (TextUtils.isEmpty(query)) {
            return qm;
        }
        // When the marker is present, only the piece after the first split is kept; if splitting
        // leaves no second piece, the exception is caught and the query becomes empty, giving an
        // empty map below.
        if (query.contains(StringDecoder.decode(new byte[]{}, 133))) {
            try {
                query = query.split(StringDecoder.decode(new byte[]{}, 222))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = "";
            }
        }
        // A query without the pair separator is logged and yields an empty map.
        if (TextUtils.isEmpty(query) || !query.contains(TextDecoding.decode(new byte[]{}, 26))) {
            LogUtil.e(TextDecoding.decode(new byte[]{}, 124), TextDecoding.decode(new byte[]{}, 137));
            return qm;
        }
        String qname = null;
        String[] elements = query.split(StringDecoder.decode(new byte[]{}, 67));
        for (String e : elements) {
            String substring[] = e.split(TextDecoding.decode(new byte[]{}, 47));
            // `String.split` drops trailing empty strings, so a pair with nothing after the
            // separator arrives as one piece and is stored with "" by the branch below. Pieces
            // beyond the second are discarded.
            if (substring.length > 1) {
                if (TextUtils.isEmpty(substring[1])) {
                    substring[1] = "";
                }
                qname = substring[1];
                if (needDecode) {
                    try {
                        // If decoding fails, the raw value is kept.
                        qname = URLDecoder.decode(qname, StringDecoder.decode(new byte[]{}, 135));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // A name that repeats keeps the value from its last occurrence.
                qm.put(substring[0], qname);
            } else if (substring.length == 1) {
                qm.put(substring[0], "");
            }
        }
        return qm;
    }

    public static String fillPlaceholders(String url, long time, int type, float dX,
                                          float dY, float uX, float uY,
                                          float downAreaX, float downAreaY,
                                          float upAreaX, float upAreaY,
                                          AdTemplate adtemplate, int model,
                                          String secondPrice, String enccode,
                                          String ver, String key, String clientPx,
                                          String appData, String phoneNumber,
                                          String appid) {
        // Placeholders are replaced one after another, each `replace` rewriting every occurrence.
        // A value inserted earlier is searched by later steps, so the order of steps matters. A
        // placeholder whose step does not run stays in the URL.
        String newUrl = url;
        // The five substitutions in this block run only when `model` is 2.
        if (model == 2) {
            if (url.contains(StringDecoder.decode(new byte[]{}, 133))) {
                // `model` is always 2 here, so this inserts "2".
                String reserve = urlEncode(String.valueOf(model));
                newUrl = url.replace(StringDecoder.decode(new byte[]{}, 255), reserve);
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 176))) {
                // `urlEncode` turns a null `secondPrice` into "", so the placeholder is cleared
                // rather than failing; the same holds for `enccode`, `ver` and `key`.
                String reserve = urlEncode(secondPrice);
                newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 127), reserve);
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 180))) {
                String reserve = urlEncode(enccode);
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 212), reserve);
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 11))) {
                String reserve = urlEncode(ver);
                newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 176), reserve);
            }
            if (newUrl.contains(TextDecoding.decode(new byte[]{}, 183))) {
                String reserve = urlEncode(key);
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 21), reserve);
            }
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 201))) {
            // `clientPx` and `appData` are inserted without URL encoding and must not be null when
            // their placeholder is present, because `String.replace` rejects a null replacement.
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 77), clientPx);
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 138))) {
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 55), appData);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 184))) {
            newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 163), urlEncode(String.valueOf(time)));
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 40))) {
            String reserve = urlEncode(String.valueOf(type));
            newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 252), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 50))) {
            // Coordinates are inserted unencoded in `Float` text form, for example `12.5f` gives
            // "12.5" and `NaN` gives "NaN".
            String reserve = String.valueOf(uX);
            newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 40), reserve);
        }
        if (newUrl.contains(StringDecoder.decode(new byte[]{}, 49))) {
            String reserve = String.valueOf(uY);
            newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 133), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 139))) {
            String reserve = String.valueOf(dX);
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 11), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 207))) {
            String reserve = String.valueOf(dY);
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 44), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 2))) {
            String reserve = String.valueOf(downAreaX);
            newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 82), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 88))) {
            String reserve = String.valueOf(downAreaY);
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 246), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 235))) {
            String reserve = String.valueOf(upAreaX);
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 129), reserve);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 41))) {
            String reserve = String.valueOf(upAreaY);
            newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 220), reserve);
        }
        if (adtemplate != null) {
            if (newUrl.contains(TextDecoding.decode(new byte[]{}, 59))) {
                // Template values come from `adtemplate` only when it is non-null; otherwise only
                // the enabled-status placeholder is filled, with "false".
                String enstatus = Boolean.toString(adtemplate.isEnabled());
                newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 244), enstatus);
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 235))) {
                String width = String.valueOf(adtemplate.getWidth());
                newUrl = newUrl.replace(TextDecoding.decode(new byte[]{}, 59), width);
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 124))) {
                String height = String.valueOf(adtemplate.getHeight());
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 85), height);
            }
            if (newUrl.contains(StringDecoder.decode(new byte[]{}, 250))) {
                String duration = String.valueOf(adtemplate.getDuration());
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 49), duration);
            }
            if (newUrl.contains(TextDecoding.decode(new byte[]{}, 130))) {
                String position = String.valueOf(adtemplate.getPosition());
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 100), position);
            }
        } else if (newUrl.contains(TextDecoding.decode(new byte[]{}, 28))) {
            String unable = Boolean.toString(false);
            newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 131), unable);
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 82))) {
            // An empty or null `phoneNumber` leaves its placeholder untouched; the same applies to
            // `appid` below.
            if (!TextUtils.isEmpty(phoneNumber)) {
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 126), phoneNumber);
            }
        }
        if (newUrl.contains(TextDecoding.decode(new byte[]{}, 8))) {
            if (!TextUtils.isEmpty(appid)) {
                newUrl = newUrl.replace(StringDecoder.decode(new byte[]{}, 172), urlEncode(appid));
            }
        }
        return newUrl;
    }

    public static String mapToJson(HashMap<String, String> hashMap) {
        JSONObject jsonObject = new JSONObject();
        String result = "";
        // A null or empty map gives "", and entries with an empty key or value are left out of the
        // JSON.
        if (null != hashMap && hashMap.size() != 0) {
            try {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failing `put` discards everything built so far and returns "".
                            return "";
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            result = jsonObject.toString();

        }

        return result;
    }

    public static String base64Encode(String input) {
        try {
            // `NO_WRAP` keeps the output on a single line with no line breaks; the input uses the
            // platform default charset, and any failure, including a null input, is logged and
            // yields "".
            byte[] byteencode = Base64.encode(input.getBytes(), Base64.NO_WRAP);
            return new String(byteencode, TextDecoding.decode(new byte[]{}, 113));
        } catch (Exception e) {
            LogUtil.e(TextDecoding.decode(new byte[]{}, 161), TextDecoding.decode(new byte[]{}, 166), e);
        }
        return "";
    }

    public static void useDefaultSslFactory(HttpsURLConnection connection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 91));
            // Passing nulls makes the context use the default key managers, trust managers and
            // random source.
            sslContext.init(null, null, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            // On any failure the connection keeps whatever socket factory it had.
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
        }

    }

    public static String fetchAndStore(String url) {
        // The query is parsed with URL-decoding before signing, so the signer sees decoded values.
        HashMap hashMap = parseQuery(url, true);
        try {
            String signature = RequestSigner.sign(TextDecoding.decode(new byte[]{}, 213), url, hashMap);
            LogUtil.d(TextDecoding.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 215) + signature);
            return appendEncodedParam(url, TextDecoding.decode(new byte[]{}, 150), signature);
        } catch (Exception e) {
            e.printStackTrace();
            // If signing fails, the URL is returned without the signature parameter.
            return url;
        }
    }

    // Returns the url unchanged.
    public static String passThrough(String url) {
        return url;
    }
}
