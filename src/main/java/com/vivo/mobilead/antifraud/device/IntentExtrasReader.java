/*
 * Reads five integer extras from a sticky broadcast whose action is decoded at run time, and
 * returns them in a map under separately decoded keys. The context comes from AppContextHelper.
 * With no context or no sticky intent, the map comes back empty. Any exception returns the map as
 * filled so far.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.di.AppContextHelper;

import java.util.HashMap;
import java.util.Map;

public final class IntentExtrasReader {

    public static Map<String, Integer> readExtras() {
        Map<String, Integer> info = new HashMap<>();
        Context context = AppContextHelper.context;
        if (context == null) {
            return info;
        }
        try {
            IntentFilter intentFilter = new IntentFilter(TextDecoding.decode(new byte[]{}, 168));
            // Reads the sticky broadcast without registering a receiver
            Intent intent = context.registerReceiver(null, intentFilter);
            if (intent == null) {
                return info;
            }
            // An extra that is absent reads as the given default, which is 0 for every extra
            // except the third.
            int firstExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 13), 0);
            int secondExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 24), 0);
            // This default is 100, not 0, so a missing third extra is reported as 100.
            int thirdExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 216), 100);
            int fourthExtra = intent.getIntExtra(TextDecoding.decode(new byte[]{}, 215), 0);
            int fifthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 244), 0);
            // Puts happen only after all five reads succeed, so a failed read leaves the map
            // empty.
            info.put( TextDecoding.decode(new byte[]{}, 84),
                    firstExtra);
            info.put( TextDecoding.decode(new byte[]{}, 8),
                    secondExtra);
            info.put( TextDecoding.decode(new byte[]{}, 15),
                    thirdExtra);
            info.put( StringDecoder.decode(new byte[]{}, 245),
                    fourthExtra);
            info.put( TextDecoding.decode(new byte[]{}, 111),
                    fifthExtra);
        } catch (Exception ignore) {
        }
        return info;
    }

}
