/*
 * Returns an identifier from preference storage, reusing the cached one while it is fresh and
 * making a new one otherwise. It wraps the given preferences in IdPrefs and measures the id's age
 * in seconds from the stored save time. It then checks that age against the valid duration and
 * refresh threshold read from the same storage. An id that is older than the threshold but still
 * valid triggers a provider request and is still returned. An empty or expired id is replaced
 * through IdFetcher.generateId.
 */
package com.vivo.ad.identifier;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class IdCacheReader {

    /**
     * Static and synchronized, so calls from different threads take turns on the class lock.
     */
    public static synchronized String getCachedId(Context context, SharedPreferences prefs) {
        IdPrefs idPrefs = IdPrefs.create(context, prefs);
        long now = System.currentTimeMillis();
        String id = idPrefs.getId();
        long savedTime = idPrefs.getSavedTime();
        // Age in seconds, with abs keeping it positive if the clock moved back; for example, a
        // save 10,000 ms ago gives 10, far under the default valid duration of 28800.
        long delay = Math.abs(now - savedTime) / 1000;
        if (!TextUtils.isEmpty(id) && delay <= idPrefs.getValidDuration()) {
            // Past the refresh threshold but within the valid duration, for example 5 hours
            // against the defaults of 4 and 8.
            if (delay > idPrefs.getRefreshThreshold()) {
                // Saving now before the request restarts the refresh window, so later calls return
                // the id without another request until the threshold passes again.
                idPrefs.setSavedTime(now);
                IdFetcher.requestId(context, id, idPrefs);
                if (DebugLog.enabled) {
                    String message = TextDecoding.decode(new byte[] {
                            120,-12,20,4,54,38,-127,-79,-38,53
                    }, 20) + id + StringDecoder.decode(new byte[] {
                            -77,-56,4,121,-31,100,-105,16,-41,-112,-11,-115,54,102,-24,1,120
                    }, 225) + savedTime + StringDecoder.decode(new byte[] {
                            47,-102,-13,-57,-93,57,52,15,-54,-111,-25,-114,-120,73,22,-15,64,6
                    }, 147) + idPrefs.getRefreshThreshold();
                    DebugLog.info(StringDecoder.decode(new byte[] {
                            66,80,39,108,24,4,-1,-63,-67,-115,54
                    }, 196), message);
                }
                return id;
            } else {
                if (DebugLog.enabled) {
                    String message = StringDecoder.decode(new byte[] {
                            -124,30,-6,6,87,-126,-70,32,123,93,-69,54,-60,-18,-58,70,-115
                    }, 139) + id + StringDecoder.decode(new byte[] {
                            56,105,-1,-37,119,41,66,122,-29,26,-62,-73,-70,-116,-34
                    }, 14) + savedTime + TextDecoding.decode(new byte[] {
                            46,76,-108,59,-91,75,-116,31,-113,-34,-5,-16,-108,-53,-34,-85,-93
                    }, 127) + idPrefs.getRefreshThreshold();
                    DebugLog.info(TextDecoding.decode("|\n\u0014Y".getBytes(), 93), message);
                }
                return id;
            }
        }
        // Reached when no id is stored or it has outlived the valid duration.
        String newId = IdFetcher.generateId(context, idPrefs, now);
        if (DebugLog.enabled) {
            String message = TextDecoding.decode(new byte[] {
                    -55,88,12,75,0,-18,38,3,118,64,15,51,-69,64
            }, 73) + newId + StringDecoder.decode(new byte[] {
                    -61,46,-12,3,24,84,110,100,-16,-103,-29,-114,-12,70,3,-92,1,-28,-25,69,-111
            }, 122) + savedTime + StringDecoder.decode(new byte[] {
                    48,114,-94,3,-31,48,-110,-88,65,40,-85,-30,100,55,-52,102,-6
            }, 176) + idPrefs.getValidDuration();
            DebugLog.info(TextDecoding.decode(new byte[] {
                    -15,107,28,73,110,15
            }, 70), message);
        }
        return newId;
    }

}
