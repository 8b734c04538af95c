/*
 * Checks strings against fixed regular expressions, each of which must match the whole value
 * because matches() is used.
 */
package com.vivo.sdkplugin.cache.validate;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PatternValidator {
    public static boolean isValidContent(String value) {
        // Empty strings, and those lacking a required substring, fail before any pattern is
        // compiled.
        if (TextUtils.isEmpty(value) || !value.contains(TextDecoding.decode(new byte[]{}, 4))) {
            return false;
        }
        return Pattern.compile(StringDecoder.decode(new byte[]{}, 239)).matcher(value).matches();
    }

    public static boolean isValidFormat(String value) {
        // There is no empty check here, and a null value throws from matcher.
        return Pattern.compile(StringDecoder.decode(new byte[]{}, 71)).matcher(value).matches();
    }
}
