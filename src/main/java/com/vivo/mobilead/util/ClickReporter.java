package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.database.ReportRequest;
import com.vivo.mobilead.manager.ReportManager;

/** Sends a network's click-tracking url through the report queue. */
public class ClickReporter {

    static final String SOURCE = "click_track";

    public static void report(String url) {
        if (!TextUtils.isEmpty(url)) {
            ReportManager.getInstance().submit(new ReportRequest(url, SOURCE));
        }
    }
}
