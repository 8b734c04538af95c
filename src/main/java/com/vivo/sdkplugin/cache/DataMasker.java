/*
 * Masks a string for display by keeping a few leading characters and usually the last one, with
 * decoded filler in between; which of three shapes it uses depends on which PatternValidator check
 * the value passes.
 */
package com.vivo.sdkplugin.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.sdkplugin.cache.validate.PatternValidator;

/**
 * 数据脱敏处理工具，按字符串格式分别处理
 */
public class DataMasker{

    private static final int RESERVED_LENGTH = 3;

    /**
     * 数据脱敏
     * @param value 原始字符串
     * @return 脱敏后的字符串
     */
    public static String maskString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // 分割后保留第一段的前N位（不超过4位）和末位，再拼上第二段
        if (PatternValidator.isValidContent(value)) {
            // parts[1] is read, so any value that passes isValidContent must split into at least
            // two parts.
            String[] parts = value.split(StringDecoder.decodeString(new byte[]{-6}, 186));
            int length = parts[0].length();
            if (length > RESERVED_LENGTH) {
                // A first part of 9 characters keeps min(6,4)=4 leading characters, 5 characters
                // keep 2, and 3 or fewer leave the value unchanged.
                int prefixLength = Math.min(length - RESERVED_LENGTH, 4);
                value = parts[0].substring(0, prefixLength) + TextDecoding.decode(new byte[]{}, 48) +
                        parts[0].substring(parts[0].length() - 1) +
                        TextDecoding.decode(new byte[]{}, 68) + parts[1];
            }
        } else if (PatternValidator.isValidFormat(value)) {
            // Keeps the first 3 characters and everything from index 7 on, so an 11-character
            // value keeps its last 4; values shorter than 7 characters throw here.
            value = value.substring(0, 3) + TextDecoding.decode(new byte[]{}, 147) + value.substring(7);
        } else {
            int length = value.length();
            if (length > 3) {
                // Length 10 keeps min(4,7)=4 leading characters plus the last one, and length 5
                // keeps 2 plus the last; length 3 keeps the first and last, length 2 the first,
                // and length 1 is returned unchanged.
                value = value.substring(0, Math.min(4, value.length() - 3)) + TextDecoding.decode(new byte[]{}, 184) +
                        value.substring(value.length() - 1);
            } else if (length == 3) {
                value = value.substring(0, 1) + StringDecoder.decodeString(new byte[]{-97}, 181) + value.substring(value.length() - 1);
            } else if (length == 2) {
                value = value.substring(0, 1) + StringDecoder.decodeString(new byte[]{-97}, 181);
            }
        }

        return value;
    }

}
