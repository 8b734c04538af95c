package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportRequest;
import com.vivo.mobilead.util.ThreadUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the SDK's reports (a GET of each report's url; a 200 answer counts as received). A report is put in the report queue
 * (DatabaseManager, which init opens) before it is sent and taken out once the server answers; one that fails stays
 * queued, and the SDK's next start (init) sends again what the queue holds (DatabaseManager.queryAllItems, which raises
 * each one's try count).
 */
public class ReportManager {

    /** Reports tried this many times are dropped. */
    static final int MAX_TRIES = 5;

    private static final ReportManager INSTANCE = new ReportManager();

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

    /** Opens the report queue and sends again, in the background, the reports it still holds. */
    public void init(Context context) {
        DatabaseManager.getInstance().init(context);
        ThreadUtils2.executeOnCachedPool(new Runnable() {
            @Override
            public void run() {
                for (ReportRequest r : DatabaseManager.getInstance().queryAllItems()) {
                    sendQueued(r);
                }
            }
        });
    }

    /** Queues a new report and sends it. */
    public void submit(ReportRequest request) {
        DatabaseManager.getInstance().insertItem(request);
        report(request);
    }

    /** Sends a report that is already queued. */
    public void report(final ReportRequest request) {
        ThreadUtils2.executeOnCachedPool(new Runnable() {
            @Override
            public void run() {
                sendQueued(request);
            }
        });
    }

    /** Sends a queued report: out of the queue once received or tried too often, else kept there. */
    private void sendQueued(ReportRequest r) {
        if (send(r) || r.getFlag() >= MAX_TRIES) {
            DatabaseManager.getInstance().deleteItem(r);
        } else {
            DatabaseManager.getInstance().updateItem(r);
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
            // not received
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /** Logs a failure inside the SDK, with the ad, position and trace it happened for. */
    public void reportError(Throwable error, boolean fromRequest, String adId, String posId, String traceId) {
        Log.w("ReportManager", "error (request=" + fromRequest + ", ad=" + adId + ", pos=" + posId
                + ", trace=" + traceId + ")", error);
    }
}
