/*
 * Static checks that compare codes read from a ViewProvider against fixed values, plus a helper
 * that logs how long ago an elapsed-realtime timestamp passed. Both provider checks return false
 * for a null provider rather than throwing.
 */
package app.image.decode;

import app.image.ads.ViewProvider;

import app.util.Logger;

import app.text.codec.TextDecoding;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

public class AdStatusChecker {
    static {
        new ConcurrentHashMap<>();
    }

    /**
     * True only when the provider is non-null and its getCode() equals 46.
     */
    public static boolean isAdRequestValid(ViewProvider adTypesManager) {
        boolean result = false;
        if (adTypesManager == null) {
            return false;
        }
        int status = adTypesManager.getCode();
        if (isTargetCode(status)) {
            result = true;
        }
        return result;
    }

    public static boolean isTargetCode(int status) {
        return status == 46 ;
    }

    public static int getDefaultValue(){
        return 1;
    }

    public static boolean isAltCode(int status){
        return status==3;
    }

    // Logs how long ago the given elapsed-realtime timestamp passed and reports whether it has.
    public static boolean logIfExpired(long expiryTimestamp) {
        long now = SystemClock.elapsedRealtime();
        // A timestamp later than or equal to now, or one that is zero or negative, counts as not
        // expired, so nothing is logged and false is returned.
        if (now <= expiryTimestamp || expiryTimestamp <= 0) {
            return false;
        }
        long elapsedMillis = now - expiryTimestamp;
        // The elapsed milliseconds are split into whole hours, minutes and seconds. For example,
        // 3,725,000 ms gives 1 h, then 62 % 60 = 2 min, then 3725 % 60 = 5 s.
        Logger.info(String.format(TextDecoding.decode(new byte[]{},82), new Object[]{Long.valueOf(now), Long.valueOf(expiryTimestamp), Long.valueOf(elapsedMillis / 3600000), Long.valueOf((elapsedMillis / 60000) % 60), Long.valueOf((elapsedMillis / 1000) % 60)}));
        return true;
    }


    /**
     * Reads getAltCode() rather than getCode(), and accepts only the value 3 through isAltCode.
     */
    public static boolean isEnabledRequest(ViewProvider adTypesManager){
        int v;
        if (adTypesManager == null) {
            return false;
        }
        v = adTypesManager.getAltCode();
        return isAltCode(v);
    }
}
