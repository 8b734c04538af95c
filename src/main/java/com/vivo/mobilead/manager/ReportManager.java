package com.vivo.mobilead.manager;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportRequest;
import com.vivo.mobilead.util.ThreadUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the SDK's reports (a GET of each report's url; a 200 answer counts as received). A report is put in the report queue
 * (DatabaseManager) before it is sent and taken out once the server answers; one that fails stays
 * queued, its try count raised, and is sent again with the next report.
 */
public class ReportManager {

    /** Reports tried this many times are dropped. */
    static final int MAX_TRIES = 5;

    private static final ReportManager INSTANCE = new ReportManager();

    private final List<ReportRequest> pending = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Replaces each "__key__" in a report url template with the url-encoded value. */
    public static String replaceParam(String text, String key, String value) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // keep the value as it is
        }
        return text.replace("__" + key + "__", value);
    }

    /** Queues a new report and sends it, with those that failed before. */
    public void submit(ReportRequest request) {
        DatabaseManager.getInstance().insertItem(request);
        report(request);
    }

    /** Sends a report that is already queued, with those that failed before. */
    public void report(final ReportRequest request) {
        ThreadUtils2.executeOnCachedPool(new Runnable() {
            @Override
            public void run() {
                sendQueued(request);
            }
        });
    }

    /** Sends the given report and every report still queued; returns how many are left queued. */
    public int sendQueued(ReportRequest request) {
        List<ReportRequest> toSend;
        synchronized (pending) {
            if (request != null && !pending.contains(request)) {
                pending.add(request);
            }
            toSend = new ArrayList<>(pending);
        }
        for (ReportRequest r : toSend) {
            boolean sent = send(r);
            synchronized (pending) {
                if (sent || r.getFlag() >= MAX_TRIES) {
                    pending.remove(r);
                    DatabaseManager.getInstance().deleteItem(r);
                } else {
                    DatabaseManager.getInstance().updateItem(r);
                }
            }
        }
        synchronized (pending) {
            return pending.size();
        }
    }

    private boolean send(ReportRequest r) {
        String url = r.getRawData();
        if (TextUtils.isEmpty(url)) {
            r.setFlag(MAX_TRIES);
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (Exception e) {
            // counted below
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        r.setFlag(r.getFlag() + 1);
        return false;
    }

    /** Logs a failure inside the SDK, with the ad, position and trace it happened for. */
    public void reportError(Throwable error, boolean fromRequest, String adId, String posId, String traceId) {
        Log.w("ReportManager", "error (request=" + fromRequest + ", ad=" + adId + ", pos=" + posId
                + ", trace=" + traceId + ")", error);
    }
}
