/*
 * Wraps one SharedPreferences instance and stores the cached id, its save time, and two durations
 * in seconds that set how long the id stays valid and when it is refreshed. The getters fall back
 * to four hours for the refresh threshold and eight hours for the valid duration when nothing is
 * stored.
 */
package com.vivo.ad.identifier;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdPrefs {

    @NonNull
    private SharedPreferences prefs;

    private IdPrefs(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null prefs falls back to the shared instance from PrefsHolder, so the constructor is given
     * a store even when the caller passes none.
     */
    public static IdPrefs create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsHolder.getPrefs(context);
        }
        return new IdPrefs(prefs);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshThreshold() {
        return getPrefs().getLong(TextDecoding.decode(new byte[] {
                28,-105
        }, 122), 4 * 60 * 60);
    }

    @Nullable
    public String getId() {
        return getPrefs().getString(StringDecoder.decode(new byte[] {
                -4,-98
        }, 242), null);
    }

    public long getSavedTime() {
        return getPrefs().getLong(StringDecoder.decode(new byte[] {
                -94,-72
        }, 165), 0);
    }

    /**
     * Only positive values are written, so zero or negative ones leave the stored value unchanged.
     * If both are non-positive, no edit is opened.
     */
    public void saveTimes(long validDuration, long refreshThreshold) {
        if(validDuration <= 0 && refreshThreshold <= 0) {
            return;
        }
        SharedPreferences.Editor ed = getPrefs().edit();
        if(validDuration > 0) {
            ed.putLong(StringDecoder.decode(new byte[] {
                    -19,-75
            }, 159), validDuration);
        }
        if(refreshThreshold > 0) {
            ed.putLong(StringDecoder.decode("[V".getBytes(), 129), refreshThreshold);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        ed.apply();
    }

    public void setSavedTime(long savedTime) {
        getPrefs().edit()
                .putLong(TextDecoding.decode(new byte[] {
                        29,-12
                }, 137), savedTime)
                .apply();
    }

    public long getValidDuration() {
        return getPrefs().getLong(TextDecoding.decode(new byte[] {
                32,-42
        }, 201), 8 * 60 * 60);
    }

    /**
     * The id and its save time go in one edit, so readers see both together.
     */
    public void saveId(String id, long savedTime) {
        getPrefs().edit()
                .putString(StringDecoder.decode("%U".getBytes(), 91), id)
                .putLong(StringDecoder.decode(new byte[] {
                        75,82
                }, 28), savedTime)
                .apply();
    }

}
