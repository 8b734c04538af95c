/*
 * Sends named statistics events to StatsReporter and fetches remote config over HTTP. reportEvent
 * and reportPair wrap a single entry in a map and pass it through report to postReport, which
 * copies the map and forwards it. requestConfig runs the request on the shared background executor
 * and hands the body, or an empty string, to the callback. setLogLevel keeps static state: a level
 * that only rises and the time of the first accepted call. It uses that state to report the CPU
 * ABI, elapsed time and, in one case, the app run time.
 */
package app.ads.core;

import app.concurrent.BackgroundExecutor;
import app.config.HttpRequest;
import app.config.HttpResponse;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.UsageTimer;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.milevio.StatsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper to provide APIs using StatsReporter.
 */
public final class Reporter {

    /**
     * Invoked from inside the background task, so implementations run on the executor's thread
     * rather than the caller's.
     */
    public interface Callback {
        void onResult(String params);
    }

    /**
     * Starting at -1 lets the first setLogLevel call with any level of 0 or more be accepted.
     */
    public static int logLevel = -1;
    /**
     * Zero means not yet set; setLogLevel fills it on its first accepted call and never resets it.
     */
    public static long startTime = 0;

    public static long getStartTime() {
        return startTime;
    }

    // The logOnly flag is not consulted; the event is always sent.
    public static void postReport(String key, Map<String, String> data, boolean logOnly) {
        // Entries are copied into a fresh HashMap before reporting; null data yields an empty map.
        Map<String, String> m = new HashMap<>();
        if (data != null) {
            for (String k : data.keySet()) {
                m.put(k, data.get(k));
            }
        }
        String logTag = TextDecoding.decode(new byte[]{}, 237) + key;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 35), logTag);
        StatsReporter.report(key, m);
    }

    public static void reportEvent(String key) {
        // The key doubles as the value, so reportEvent(k) sends the map {k: k}.
        reportPair(key, key);
    }

    public static void reportPair(String key, String value) {
        ArrayMap<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        report(key, map);
    }

    public static void report(String key, Map<String, String> data) {
        postReport(key, data, false);
    }

    public static void requestConfig(final String url, final Callback callback) {
        String logTag = TextDecoding.decode(new byte[]{}, 9) + url;
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 88), logTag);
        // The network call runs off the caller's thread, and requestConfig returns at once without
        // a result.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = new HttpRequest();
                HttpResponse response = request.execute(url, "");
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // gives the callback an empty string.
                if (response.getCode() == java.net.HttpURLConnection.HTTP_OK) {
                    String logTag = StringDecoder.decode(new byte[]{}, 100) + response.getBody();
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 27), logTag);
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 164), TextDecoding.decode(new byte[]{}, 6));
                }
            }
        });
    }

    // Only a higher level than the current one is taken and reported.
    public static void setLogLevel(int l) {
        // Because the fields are static and the level only grows, each level triggers its reports
        // at most once per process.
        if (l <= logLevel) {
            return;
        }
        logLevel = l;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String key;
        // Levels 1, 2 and 3 each map to their own event key. Any other level, such as 0 or 4, gets
        // an empty key and sends nothing, though logLevel and startTime are still updated.
        if (logLevel != 1) {
            if (logLevel != 2) {
                if (logLevel != 3) {
                    key = "";
                } else {
                    key = TextDecoding.decode(new byte[]{}, 96);
                }
            } else {
                key = TextDecoding.decode(new byte[]{}, 43);
            }
        } else {
            key = TextDecoding.decode(new byte[]{}, 161);
        }

        if (key.length() > 0) {
            Map<String, String> map = new ArrayMap<>(1);
            String cupABI = Build.CPU_ABI;
            map.put(TextDecoding.decode(new byte[]{}, 160), cupABI);

            // Elapsed time capped at ten minutes, rounded down to 100 ms; -1 if negative.
            long elapsedTime = System.currentTimeMillis() - startTime;
            // For example, 754321 ms becomes 600000 and 12345 ms becomes 12300.
            if (elapsedTime > 1000 * 60 * 10) {
                elapsedTime = 1000 * 60 * 10;
            } else if (elapsedTime < 0) {
                elapsedTime = -1;
            } else {
                elapsedTime = elapsedTime / 100 * 100;
            }
            String elapsedTimeStr = elapsedTime + "";
            map.put(StringDecoder.decode(new byte[]{}, 68), elapsedTimeStr);

            // For this one key, a second event with a different name and the same map is sent
            // before the main report.
            if (key.equals(StringDecoder.decode(new byte[]{}, 20))) {
                report(TextDecoding.decode(new byte[]{}, 248), map);
            }
            report(key, map);

            if (TextUtils.equals(key, TextDecoding.decode(new byte[]{}, 220))) {
                // The run-time event is sent only when this stored integer reads 0, which is also
                // the default when absent. A 1 is written before reporting.
                if (MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 86), 0) == 0) {
                    Map<String, String> report = new HashMap<>();
                    // Elapsed milliseconds from the shared UsageTimer, sent as a decimal string.
                    String appRunTime = UsageTimer.sharedInstance().getElapsedMillis() + "";
                    report.put(TextDecoding.decode(new byte[]{}, 190), appRunTime);
                    MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 136), 1);
                    report(StringDecoder.decode(new byte[]{}, 229), report);
                }
            }
        }
    }
}
