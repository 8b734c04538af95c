/*
 * Maps integer error codes to message strings and builds derived codes. A SparseArray is filled on
 * first use by either lookup method, then read by code with a fallback for unknown or empty
 * entries. The parseCode methods do not use that table: each puts a decoded prefix before a code's
 * decimal digits and parses the result back to an int.
 */
package com.vivo.mobilead.unified.base.errors;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorMessages {

    /**
     * Filled only by initMessages and never cleared, so an empty table is how the lookups tell
     * that loading has not happened yet.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * Parses the decoded prefix followed by the code's digits; if that text is not a valid int,
     * including a value beyond int range, the exception is swallowed and the input code comes back
     * unchanged.
     */
    public static int parseCodeLow(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{},
                    200
                )
                +
                code
            );
        } catch (Exception e) {
            // keep the given code when the prefixed value does not parse
        }
        return code;
    }

    /**
     * Same joining and fallback as parseCodeLow, only with its own decoded prefix.
     */
    public static int parseCodeMid(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{},
                    53
                )
                +
                code
            );
        } catch (Exception e) {
            // keep the given code when the prefixed value does not parse
        }
        return code;
    }

    public static int parseCodeHigh(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{},
                    150
                )
                +
                code
            );
        } catch (Exception e) {
            // keep the given code when the prefixed value does not parse
        }
        return code;
    }

    public static int parseCodeTop(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{},
                    237
                )
                +
                code
            );
        } catch (Exception e) {
            // keep the given code when the prefixed value does not parse
        }
        return code;
    }

    /**
     * Loads the table on first call, then returns the entry for the code; a missing or empty entry
     * yields a fixed decoded fallback text instead of null.
     */
    public static String getMessage(int code) {
        if(messages.size() == 0){
            initMessages();
        }
        String msg = messages.get(code);
        return TextUtils.isEmpty(msg) ? StringDecoder.decode(new byte[]{},
                163
            ) :
            msg;
    }

    public static int parseCodeAlt(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{},
                    175
                )
                +
                code
            );
        } catch (Exception e) {
            // keep the given code when the prefixed value does not parse
        }
        return code;
    }

    /**
     * Same lookup as getMessage, but the caller's default is returned for a missing or empty
     * entry, so the result can be null.
     */
    public static String getMessageOrDefault(int code, String defaultMsg) {
        if(messages.size() == 0){
            initMessages();
        }
        String msg = messages.get(code);
        return TextUtils.isEmpty(msg) ? defaultMsg : msg;
    }


    /**
     * Registers nine codes: three small ones and a run from 20001 to 20007 without 20004, so 20004
     * takes the fallback in both lookups.
     */
    private static void initMessages(){
        messages.put(
            2,
            StringDecoder.decode(new byte[]{},
                204
            )
        );
        messages.put(
            4,
            StringDecoder.decode(new byte[]{},
                1
            )
        );
        messages.put(
            5,
            StringDecoder.decode(new byte[]{},
                221
            )
        );
        messages.put(
            20001,
            StringDecoder.decode(new byte[]{},
                233
            )
        );
        messages.put(
            20002,
            StringDecoder.decode(new byte[]{},
                96
            )
        );
        messages.put(
            20003,
            StringDecoder.decode(new byte[]{},
                126
            )
        );
        messages.put(
            20005,
            StringDecoder.decode(new byte[]{},
                223
            )
        );
        messages.put(
            20006,
            StringDecoder.decode(new byte[]{},
                111
            )
        );
        messages.put(
            20007,
            StringDecoder.decode(new byte[]{},
                28
            )
        );
    }
}
