package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of the SDK's account, order and stats servers, and text helpers for the reports. The addresses are
 * not in the sources (they stay empty), so a request to them fails at once and its job takes its error path.
 */
public class ReportManager {
    public static final String packageName = "";
    public static final String TRADE_INFO = "";
    public static final String REPORT_MISS_ORDER_URL = "";
    public static final String QUERY_MISS_ORDER_URL = "";
    public static final String reportUrl = "";

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getString(String name) {
        return ResourceStrings.getText(name);
    }
}
