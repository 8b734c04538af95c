/*
 * Builds a signature string from a map of request parameters. signParams hands the map to
 * collectValues, which keeps only the URL-decoded values and drops the keys. joinSorted then sorts
 * those values, and signValues joins them, strips four-byte UTF-8 sequences, hashes the text with
 * Wave.waveStringNet and URL-encodes a prefix plus that number. Every failure path returns an
 * empty string instead of throwing.
 */
package com.vivo.unionsdk.net;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParamSigner {
    public static String signParams(Context context, HashMap<String, String> map) {
        if (map == null) {
            Throwable trace = new Throwable();
            LOG.e(TextDecoding.decode(new byte[]{}, 67), TextDecoding.decode(new byte[]{}, 144), trace);
            return "";
        }
        // Keys never reach the signature. Two maps with the same values under different keys
        // therefore sign identically.
        return joinSorted(context, collectValues(map, true));
    }

    private static ArrayList<String> collectValues(HashMap<String, String> map, boolean urlDecode) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (urlDecode) {
                    try {
                        // If decoding throws, for example on a malformed percent escape, the trace
                        // is printed and the undecoded value is added instead.
                        value = URLDecoder.decode(value, TextDecoding.decode(new byte[]{}, 144));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    private static String joinSorted(Context context, ArrayList<String> arrayList) {
        // A null or empty list yields an empty string without hashing.
        if (arrayList == null || arrayList.size() <= 0) {
            return "";
        }
        // Sorting ascending with String.compareTo makes the result independent of HashMap
        // iteration order; values "b","a" become "a","b".
        Collections.sort(arrayList);
        String[] values = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            values[i] = arrayList.get(i);
        }
        return signValues(context, values);
    }

    private static String signValues(Context context, Object... values) {
        // A null context or a null array logs an error and returns an empty string.
        if (context != null && values != null) {
            try {
                StringBuffer buffer = new StringBuffer();
                if (values != null) {
                    for (Object value : values) {
                        if (value == null) {
                            value = "";
                        }
                        // The separator is written before every value, including the first, so a
                        // null value still adds a separator with nothing after it.
                        buffer.append(StringDecoder.decode(new byte[]{}, 202));
                        buffer.append(value.toString());
                    }
                }
                // The checksum is taken over the joined text after four-byte sequences are
                // removed, not over the raw values.
                long wave = Wave.waveStringNet(removeSupplementaryChars(buffer.toString()));
                // The prefix is joined with the decimal form of the long, and the result is
                // URL-encoded.
                return URLEncoder.encode(StringDecoder.decode(new byte[]{}, 93) + wave,
                        StringDecoder.decode(new byte[]{}, 103));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
        LOG.e(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 248));
        return "";
    }

    private static String removeSupplementaryChars(String text) {
        try {
            ArrayList keptBytes = new ArrayList();
            byte[] bytes = text.getBytes(StringDecoder.decode(new byte[]{}, 57));
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                byte b = bytes[i];
                // a lead byte 11110xxx starts a four-byte sequence, which is skipped
                if ((b & 0xf8) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    keptBytes.add(Byte.valueOf(b));
                }
            }
            int size = keptBytes.size();
            byte[] result = new byte[size];
            for (int i = 0; i < size; i++) {
                result[i] = (Byte) keptBytes.get(i);
            }
            // Rebuilds the string from the kept bytes. On any exception the caller receives an
            // empty string and hashes that.
            return new String(result, StringDecoder.decode(new byte[]{}, 29));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(TextDecoding.decode(new byte[]{}, 140), message, e);
            return "";
        }
    }
}
