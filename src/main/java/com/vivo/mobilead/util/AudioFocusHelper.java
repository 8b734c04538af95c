/*
 * Keeps one process-wide flag that records whether transient audio focus on the music stream has
 * been requested. A repeated request or abandon then returns at once until the other call flips
 * the flag. Each method sets the flag before calling AudioManager and puts it back if that call
 * throws.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioFocusHelper {

    /**
     * Starts false, so an abandon before any request does nothing.
     */
    private static volatile AtomicBoolean focusRequested = new AtomicBoolean(false);

    public static void abandonAudioFocus2(Context context) {
        if (!focusRequested.get()) return; //already
        if (context == null) return;

        try {
            focusRequested.set(false); // set first
            AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 105));
            audioManager.abandonAudioFocus(null);
        } catch (Exception e) {
            focusRequested.set(true);
        }
    }

    public static void requestAudioFocus2(Context context) {
        if (focusRequested.get()) return; //already
        if (context == null) return;

        try {
            focusRequested.set(true); // set first
            AudioManager audioManager = (AudioManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 244));
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            focusRequested.set(false);
        }
    }

}
