/*
 * Lazily creates one private-mode SharedPreferences instance and shares it across callers.
 */
package com.vivo.ad.identifier;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefsHolder {

    /**
     * Volatile lets the unlocked first check see a fully published instance.
     */
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                // The second check under the lock keeps two racing threads from both creating it.
                if (prefs == null) {
                    prefs = context.getSharedPreferences(TextDecoding.decode(new byte[] {
                            112,-76
                    }, 195), 0);
                }
            }
        }
        return prefs;
    }

}
