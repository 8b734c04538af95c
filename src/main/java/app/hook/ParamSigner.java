/*
 * Signs request parameters. sign drops empty values and two excluded keys, joins the rest in
 * sorted key order, appends a decoded piece and the hex digest of the secret, then hex-digests the
 * whole string. Because keys are sorted, the result does not depend on the map's iteration order.
 */
package app.hook;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSigner {

    public static String sign(Map<String, String> originalParams, String secret) {
        Map<String, String> params = filterEmptyParams(originalParams);
        String query = buildQueryString(params, true, false);
        // Normally the secret's hex digest, not its raw text, is what enters the signed string.
        String stringSignTemp = query + StringDecoder.decode(new byte[]{}, 200) + digestHex(secret);
        return digestHex(stringSignTemp);
    }

    /**
     * Builds a new map, so the caller's map is not changed, and a null or empty input gives an
     * empty map. Entries are dropped when the value is null or empty, or when the key matches
     * either decoded name, ignoring case.
     */
    public static Map<String, String> filterEmptyParams(Map<String, String> originalParams) {
        Map<String, String> params = new HashMap();
        if (originalParams == null || originalParams.size() <= 0) {
            return params;
        }

        for (String key : originalParams.keySet()) {
            String value = originalParams.get(key);
            if (value != null && !value.equals("") && !key.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 102)) && !key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 156))) {
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * Despite its name, ignoreEmpty only decides whether keys are sorted and filters nothing.
     * Values are assumed non-null when encodeURI is set.
     */
    public static String buildQueryString(Map<String, String> tuple, boolean ignoreEmpty, boolean encodeURI) {
        List<String> keys = new ArrayList(tuple.keySet());
        if (ignoreEmpty) {
            Collections.sort(keys);
        }

        StringBuilder stringBuffer = new StringBuilder();
        int keyCount = 0;
        while (keyCount < keys.size()) {
            String key = keys.get(keyCount);
            String val = tuple.get(key);
            if (encodeURI) {
                try {
                    // If the encoding is rejected, the exception is swallowed and the value is
                    // appended unencoded.
                    val = URLEncoder.encode(val, StringDecoder.decode(new byte[]{}, 132));
                } catch (UnsupportedEncodingException e) {
                }
            }
            int num = keys.size() - 1;
            stringBuffer.append(key);
            // With keys a and b this gives a, separator, a's value, a trailing piece, then b, the
            // last separator, and b's value. The trailing piece is added only after entries that
            // are not last.
            if (keyCount == num) {
                stringBuffer.append(TextDecoding.decode(new byte[]{101, 119, 61, 61, 10}, 70));
                stringBuffer.append(val);
            } else {
                stringBuffer.append(TextDecoding.decode(new byte[]{68, 103, 61, 61, 10}, 51));
                stringBuffer.append(val);
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 33));
            }
            keyCount++;
        }
        return stringBuffer.toString();
    }

    // Returns the lowercase hex digest of the input, or the input itself if hashing is unavailable.
    public static String digestHex(String inStr) {
        if (inStr == null) {
            return null;
        }
        MessageDigest md;
        byte[] byteArray;

        try {
            md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-83, -23, -36}, 224));
            md.reset();
            byteArray = inStr.getBytes(TextDecoding.decode(new byte[]{}, 79));
            md.update(byteArray);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return inStr;
        }
        byte[] digestBytes = md.digest();
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++) {
            // Masking turns the signed byte into the range 0 to 255, so -1 becomes 255 ("ff")
            // rather than a negative number.
            int val = digestBytes[i] & 255;
            // Values below 16, such as 10 ("a"), produce one hex digit, and for them a decoded
            // string is appended first.
            if (Integer.toHexString(val).length() == 1) {
                hexValue.append(TextDecoding.decode(new byte[]{}, 127));
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


}
