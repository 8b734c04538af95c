/*
 * Reads configuration strings through ConfigLibrary and exposes them to Java callers. fetchConfig
 * returns an empty string until AppContextHelper reports the SDK ready, and it also turns a null
 * lookup result into an empty string. getConfigValue fetches one JSON document and returns a
 * single field from it as text. One static ReadyCallback is held and fired by notifyReady, and
 * showPromo forwards straight to NativeBridge.
 */
package com.config;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.di.AppContextHelper;

import android.text.TextUtils;

import com.nativebridge2.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {
    /**
     * Only one listener is kept: setCallback replaces any earlier one, and null turns notification
     * off.
     */
    private static ReadyCallback callback = null;

    private RemoteConfig() {
    }

    public static void setCallback(ReadyCallback listener) {
        callback = listener;
    }

    public static String loadDefaultConfig() {
        return fetchConfig(TextDecoding.decode(new byte[]{}, 197));
    }

    public static String fetchConfig(String key) {
        String requestMessage = TextDecoding.decode(new byte[]{}, 183) + key;
        Logger.info(StringDecoder.decode(new byte[]{}, 137), requestMessage);
        String value = "";
        // Before the SDK is ready no lookup happens and the empty string is returned, so callers
        // can't tell "not ready" from "no value".
        if (AppContextHelper.getInstance().isSdkReady()) {
            value = wNJNIR(key);
            // The message is built before the null check, so a null result is logged as the text
            // null while the caller receives an empty string.
            String resultMessage = TextDecoding.decode(new byte[]{}, 254) + key + StringDecoder.decode(new byte[]{}, 254) + value;
            Logger.info(StringDecoder.decode(new byte[]{}, 140), resultMessage);
            if (value == null)
                value = "";
        }
        return value;
    }

    public static String getConfigValue(String name) {
        String config = fetchConfig(TextDecoding.decode(new byte[]{}, 38));
        String emptyStr = "";
        try {
            // An empty config, a missing key and malformed JSON all yield an empty string, and the
            // JSONException is only printed; for example the config {"a":5} with name "a" returns
            // "5" through String.valueOf.
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                if (json.has(name)) {
                    emptyStr = String.valueOf(json.get(name));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String logMessage = TextDecoding.decode(new byte[]{}, 109) + name + StringDecoder.decode(new byte[] {}, 35) + emptyStr;
        Logger.info(StringDecoder.decode(new byte[] {}, 33), logMessage);
        return emptyStr;
    }

    public static void showPromo() {
        NativeBridge.showPromo();
    }

    public static void notifyReady() {
        if (callback != null) {
            callback.onReady();
        }
    }

    public static String wNJNIR(String key) {
        return ConfigLibrary.wNJNIR(key);
    }

    public interface ReadyCallback {
        void onReady();
    }
}
