package ads.pacing;

import ad.image.preload.StringCache;
import app.di.services.AdCallback;
import app.util.Logger;
import app.util.MainThreadUtils;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * The ad pacing gate. While it is switched on (the ads' configuration value "gate" is "1"), an ad that the plan
 * allows is shown only if the day's count is below the daily limit and the minimum interval has passed since the
 * last one; the count starts again each day. Switched off, the plan alone decides.
 */
public class AdGate {
    public static final String KEY_ENABLED = "gate";
    public static final String KEY_DAILY_LIMIT = "gateDailyLimit";
    public static final String KEY_INTERVAL = "gateInterval";
    public static final int DEFAULT_DAILY_LIMIT = 50;
    public static final long DEFAULT_INTERVAL_MS = 30000L;
    /** ad types (by the hash codes the dispatchers switch on) that play a video */
    private static final int[] VIDEO_TYPES = {112202875, 433879839, 2027751386};

    public static boolean enabled;
    public static int dailyLimit = DEFAULT_DAILY_LIMIT;
    public static long intervalMs = DEFAULT_INTERVAL_MS;
    public static int dayStamp;
    public static int shownToday;
    public static long lastShownAt;
    public static AdCallback callback;

    /** Reads the switch and the limits from the ads' configuration. */
    public static void loadEnabledFlag() {
        enabled = "1".equals(StringCache.cache.get(KEY_ENABLED));
        dailyLimit = parseInt(StringCache.cache.get(KEY_DAILY_LIMIT), DEFAULT_DAILY_LIMIT);
        intervalMs = parseInt(StringCache.cache.get(KEY_INTERVAL), (int) (DEFAULT_INTERVAL_MS / 1000)) * 1000L;
    }

    /** Starts the day's count again once the day has changed. */
    public static void resetDailyIfNeeded() {
        int today = today(System.currentTimeMillis());
        if (today != dayStamp) {
            dayStamp = today;
            shownToday = 0;
        }
    }

    /** Whether an ad that the plan allows (allowed) may show now; counts it when it may. */
    public static synchronized boolean shouldShowAd(boolean allowed, String page, String key) {
        if (!allowed) {
            return false;
        }
        if (!enabled) {
            return true;
        }
        resetDailyIfNeeded();
        long now = System.currentTimeMillis();
        if (shownToday >= dailyLimit) {
            Logger.info("AdGate", "daily limit reached for " + page);
            return false;
        }
        if (lastShownAt > 0 && now - lastShownAt < intervalMs) {
            Logger.info("AdGate", "too soon after the last ad for " + page);
            return false;
        }
        shownToday++;
        lastShownAt = now;
        return true;
    }

    /** What the native plan is told of the gate for one request. */
    public static JSONObject buildReport(String info, boolean allowed) {
        JSONObject report = new JSONObject();
        try {
            report.put("info", info);
            report.put("allowed", allowed);
            report.put("enabled", enabled);
            report.put("shownToday", shownToday);
        } catch (Exception e) {
            return null;
        }
        return report;
    }

    public static boolean isVideoType(String type) {
        if (type == null) {
            return false;
        }
        int hash = type.hashCode();
        for (int h : VIDEO_TYPES) {
            if (h == hash) {
                return true;
            }
        }
        return false;
    }

    /** The slot kind for an ad type: 1 for video ads, else 0. */
    public static int resolveSlot(String slotType, String adType) {
        return isVideoType(adType) || isVideoType(slotType) ? 1 : 0;
    }

    public static void setCallback(AdCallback adCallback) {
        callback = adCallback;
    }

    public static void registerCallback(AdCallback adCallback, int delay) {
        callback = adCallback;
        Logger.debug("AdGate", "callback registered, delay " + delay);
    }

    /** Counts an ad shown outside the plan (after delay seconds) against the day's limit. */
    public static void scheduleAd(Object owner, int delay, final String type, final String url) {
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                resetDailyIfNeeded();
                shownToday++;
                lastShownAt = System.currentTimeMillis();
                Logger.debug("AdGate", "scheduled ad " + type + " " + url);
            }
        }, Math.max(0, delay) * 1000L);
    }

    public static void reportEvent(int triggerType, String info) {
        Logger.info("AdGate", "event " + triggerType + " " + info);
    }

    private static int today(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
