/*
 * Keeps the app's persisted settings in MmkvStore and mirrors parts of them in memory: a config
 * map, a saved-parameter map and a map of pending events, each stored as one JSON string under its
 * own key. The loaders copy stored JSON into the maps, while storeParams, updateConfig and
 * recordEvent change a map and then write the whole map back. flushEvents hands every stored event
 * to EventUploader and then empties both the stored string and the in-memory map. Other methods
 * read single values with defaults, report events to StatsManager under names built from the event
 * and its parameters, and unpack a gzipped asset to decrypt strings.
 */
package app.device.net;

import app.util.AssetUtils;
import app.util.AesCrypto;
import app.util.Logger;
import app.util.HashUtils;
import app.util.MmkvStore;
import app.launch.AdManager;
import app.core.state.StateHolder;
import app.report.upload.EventUploader;
import app.util.StringConstants;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import analytics.StatsManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * getInstance hands out one lazily created shared object. The maps are public and unsynchronized;
 * increment is the only synchronized method.
 */
public class AppSettings {
    /**
     * Filled from storage by loadParams and merged into by storeParams; saveParams writes it back
     * as a whole.
     */
    public HashMap<String, Object> savedParams = new HashMap<>();
    /**
     * Merged into by loadConfig but replaced entirely by updateConfig, unlike savedParams, which
     * only ever grows or overwrites keys.
     */
    public HashMap<String, Object> configMap = new HashMap<>();
    /**
     * Keys are the event name with the millisecond time appended, so event "x" recorded at 1000 is
     * stored as "x1000"; values are the event's parameter maps.
     */
    public HashMap<String, Map<String,Object>> sessionEvents = new HashMap<>();

    public static AppSettings instance;

    /**
     * Merges the stored JSON into configMap without clearing it first, so keys already in memory
     * but absent from storage survive. Values are kept as org.json returns them, so nested objects
     * stay JSONObject instances. Any read or parse failure is logged and leaves the map as it was.
     */
    public void loadConfig() {
        try {
            String defaultSwitch = MmkvStore.getString(app.text.codec.StringDecoder.decode(new byte[]{}, 153), "");
            if (!TextUtils.isEmpty(defaultSwitch)) {
                Logger.info(TextDecoding.decode(new byte[]{}, 82), TextDecoding.decode(new byte[]{}, 115) + defaultSwitch);
                JSONObject obj = new JSONObject(defaultSwitch);
                Iterator<String> iterator = obj.keys();
                Object val = "";
                String key = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    val = obj.get(key);
                    configMap.put(key, val);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(app.text.codec.StringDecoder.decode(new byte[]{}, 237), TextDecoding.decode(new byte[]{}, 74) + e);
        }
    }

    /**
     * Same merge as loadConfig, but into savedParams from its own storage key.
     */
    public void loadParams() {
        try {
            String defaultSwitch = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 25), "");
            if (!TextUtils.isEmpty(defaultSwitch)) {
                Logger.info(app.text.codec.StringDecoder.decode(new byte[]{}, 106), TextDecoding.decode(new byte[]{}, 26) + defaultSwitch);
                JSONObject obj = new JSONObject(defaultSwitch);
                Iterator<String> iterator = obj.keys();
                Object val = "";
                String key = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    val = obj.get(key);
                    savedParams.put(key, val);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 151), app.text.codec.StringDecoder.decode(new byte[]{}, 35) + e);
        }
    }

    /**
     * Merges the JSON into savedParams, overwriting keys that already exist, and logs each pair.
     * saveParams runs even for an empty string, rewriting storage from the current map. Invalid
     * JSON jumps to the catch and skips the save.
     */
    public void storeParams(String params) {
        Logger.info(StringDecoder.decode(new byte[]{}, 30), TextDecoding.decode(new byte[]{}, 197) + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject obj = new JSONObject(params);
                Iterator<String> iterator = obj.keys();
                Object val = "";
                String key = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    val = obj.get(key);
                    savedParams.put(key, val);
                    Logger.info(TextDecoding.decode(new byte[]{}, 42), TextDecoding.decode(new byte[]{}, 77) + key  + StringDecoder.decode(new byte[]{}, 3) + val);
                }
            }
            saveParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 220) + e);
        }

    }

    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * An empty map writes nothing, so the stored string keeps its previous contents rather than
     * being cleared.
     */
    public void saveConfig() {
        if (configMap != null && configMap.size() > 0) {
            JSONObject obj = new JSONObject(configMap);
            MmkvStore.putString(TextDecoding.decode(new byte[]{}, 70), obj.toString());
        }
    }

    /**
     * Falls back to 30 when the key has never been written.
     */
    public int getReportInterval() {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 172), 30);
    }

    /**
     * Like saveConfig, an empty map leaves the stored string untouched.
     */
    public void saveParams() {
        if (savedParams != null && savedParams.size() > 0) {
            JSONObject obj = new JSONObject(savedParams);
            MmkvStore.putString(TextDecoding.decode(new byte[]{}, 93), obj.toString());
        }
    }

    /**
     * The fallback from Utils.getDefaultAppKey is returned but not stored, so it is recomputed on
     * every call until a key is saved.
     */
    public String getAppKey() {
        String appKey = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 45), "");
        if (TextUtils.isEmpty(appKey)) {
            appKey = Utils.getDefaultAppKey(TextDecoding.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 222));
        }
        return appKey;
    }

    /**
     * Returns null when the asset does not exist or opening or reading it throws. The buffer is
     * sized from available() and filled with a single read.
     */
    public byte[] readAsset(String fileName, Context context) {
        byte[] buffer = null;
        boolean isAvailable = AssetUtils.assetExists(fileName, context);
        if (isAvailable) {
            try {
                InputStream is = context.getAssets().open(fileName);
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
                is.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Caches the ZID from UMConfigure. The first non-empty value is stored and later calls return
     * it from storage. An empty result returns "" without storing anything, so the next call asks
     * again. An exception is swallowed and the value read from storage is returned.
     */
    public String getUmengId(Context context) {
        String umengId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 34), "");
        try {
            if (TextUtils.isEmpty(umengId)) {
                String uUid = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(uUid)) {
                    umengId = uUid;
                    MmkvStore.putString(TextDecoding.decode(new byte[]{}, 59), uUid);
                } else {
                    return "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return umengId;
    }

    /**
     * Flattens one level of a JSON object into a map. Bad input gives an empty map, and a failure
     * partway through keeps the entries already copied.
     */
    public final HashMap<String, Object> parseJsonMap(String params) {
        HashMap<String, Object>  retMap = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(params);
            Iterator<String> iterator = obj.keys();
            Object val = "";
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                val = obj.get(key);

                retMap.put(key, val);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retMap;
    }

    /**
     * Ignores null or empty parameter maps but still logs the name. Each accepted event rewrites
     * the entire map to storage. Two events with the same name in the same millisecond share a
     * key, and the later one replaces the earlier.
     */
    public void recordEvent(String eventName, Map<String,Object> params) {
        try {
            if (params != null && params.size() > 0 && sessionEvents != null) {
                long currentTime = System.currentTimeMillis();
                sessionEvents.put(eventName+currentTime, params);
                JSONObject obj = new JSONObject(sessionEvents);
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 109), obj.toString());
            }
            Logger.info(TextDecoding.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 179) + eventName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads pending events from storage, not from sessionEvents, so events exist here only after
     * recordEvent has written them or an earlier run left them behind.
     */
    public void flushEvents() {
        try {
            String sessionString = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 210), "");
            if (!TextUtils.isEmpty(sessionString)) {
                JSONObject sessions = new JSONObject(sessionString);
                Iterator<String> iterator = sessions.keys();
                String sessionKey = "";
                HashMap<String,Object> sessionData = null;
                while (iterator.hasNext()) {
                    sessionKey = iterator.next();
                    // Each stored value is turned back into text and parsed again, so the uploader
                    // receives a flat map of the event's own parameters.
                    sessionData = parseJsonMap(sessions.get(sessionKey).toString());
                    // The row label is one parameter of the event. If that parameter is absent,
                    // String.valueOf yields the text "null".
                    EventUploader.getInstance().insertRow(String.valueOf(sessionData.get(StringDecoder.decode(new byte[]{}, 215))), new JSONObject(sessionData).toString());
                }

                // Storage and memory are emptied only after every insert succeeds. If an insert
                // throws, the stored string stays, and the next flush resends all of its events,
                // including ones already inserted.
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 31), "");
                sessionEvents.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent calls on this object cannot lose an update between the read
     * and the write. A missing key starts at 0, so offset 3 stores and returns 3. The sum wraps on
     * int overflow.
     */
    public synchronized int increment(String countKey, int offset) {
        int value = MmkvStore.getInt(countKey, 0);
        value += offset;
        MmkvStore.putInt(countKey, value);
        return value;
    }

    /**
     * Replaces configMap with the given map and persists it. A null or empty map changes nothing,
     * so the old config stays in effect.
     */
    public void updateConfig(Map<String,Object> params) {
        try {
            if (params != null && params.size() > 0) {
               Logger.info(TextDecoding.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 88) + params);
               if (configMap != null) {
                   configMap.clear();
                   configMap.putAll(params);
                   saveConfig();
               }
            }
        } catch (Throwable e) {
          e.printStackTrace();
          Logger.info(TextDecoding.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 194) + e);

        }
    }

    /**
     * Picks a level from six recognised event names; any other name leaves level empty. Parameters
     * are copied with one key skipped, and values whose key contains a given substring are
     * converted to Integer when possible. For example, "5" becomes 5, while "5.5" or "abc" stays a
     * string.
     */
    public void reportEvent(String eventName, HashMap<String,String> params) {
        Map<String,Object> mapObj = new HashMap<>();
        String level = "";
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 100))) {
            level = StringDecoder.decode(new byte[]{}, 255);
        } else if (eventName.equals(TextDecoding.decode(new byte[]{}, 187))) {
            level = StringDecoder.decode(new byte[]{}, 2);
        } else if (eventName.equals(TextDecoding.decode(new byte[]{}, 35))) {
            level = StringDecoder.decode(new byte[]{}, 240);
        } else if (eventName.equals(TextDecoding.decode(new byte[]{}, 106))) {
            level = StringDecoder.decode(new byte[]{}, 60);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 161))) {
            level = TextDecoding.decode(new byte[]{}, 213);
        } else if (eventName.equals(TextDecoding.decode(new byte[]{}, 133))) {
            level = StringDecoder.decode(new byte[]{}, 115);
        }
        Object value = "";
        String key = "";
        for (Object paramKey: params.keySet() ) {
            key = (String)paramKey;
            if (StringDecoder.decode(new byte[]{}, 21).equals(key)) {
                continue;
            }
            value = params.get(key);
            if (key.contains(StringDecoder.decode(new byte[]{}, 198)) && !TextUtils.isEmpty((String)value)) {
                try {
                    // Integer.valueOf throws on non-integer text, so the catch keeps the original
                    // string instead of dropping the key.
                    mapObj.put(key, Integer.valueOf((String)value));
                } catch (Exception e) {
                    mapObj.put(key, value);
                }
            } else {
                mapObj.put(key, value);
            }
        }

        // A recognised event is never tracked under its bare name. Three of the names are also
        // tracked under a prefix, one parameter and the level. Every recognised event is then
        // tracked under a key combining a parameter, the ad type and the level.
        if (level.length() > 0) {
            if (eventName.equals(TextDecoding.decode(new byte[]{}, 27)) || eventName.equals(StringDecoder.decode(new byte[]{}, 203)) || eventName.equals(StringDecoder.decode(new byte[]{}, 175))) {
                StatsManager.getInstance().trackEvent(TextDecoding.decode(new byte[]{}, 237) + params.get(StringDecoder.decode(new byte[]{}, 130)) + TextDecoding.decode(new byte[]{}, 136) + level, mapObj);
            }

            String adType = params.get(TextDecoding.decode(new byte[]{}, 183));
            // When the level contains this substring, the ad type from the parameters is replaced
            // with a fixed value before the key is built.
            if (level.contains(TextDecoding.decode(new byte[]{}, 76))) {
                adType = TextDecoding.decode(new byte[]{}, 5);
            }

            String eventKey = StringDecoder.decode(new byte[]{}, 97) + params.get(TextDecoding.decode(new byte[]{}, 61)) + TextDecoding.decode(new byte[]{}, 45) + adType + StringDecoder.decode(new byte[]{}, 52) + level;
            StatsManager.getInstance().trackEvent(eventKey, mapObj);
        } else {
            StatsManager.getInstance().trackEvent(eventName, mapObj);
        }
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }


    /**
     * Uses the application context to look up the connectivity service. Returns false when the
     * service is missing or no active network is available. An exception during the lookup is
     * logged and then treated as connected, returning true.
     */
    public boolean isNetworkAvailable(Context activity)  {
        try {
            Context context = activity.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 156));
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
                return false;
            }
        }catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(TextDecoding.decode(new byte[]{}, 177), TextDecoding.decode(new byte[]{}, 102) + e);
        }
        return true;
    }

    /**
     * Merges stored events into sessionEvents without clearing it. Because recordEvent serializes
     * the whole map, loading first keeps earlier events in storage when new ones are recorded.
     */
    public void loadSessions() {
        try {
            String sessionString = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 52), "");
            if (!TextUtils.isEmpty(sessionString)) {
                Logger.info(TextDecoding.decode(new byte[]{}, 231), TextDecoding.decode(new byte[]{}, 41) + sessionString);
                JSONObject sessions = new JSONObject(sessionString);
                Iterator<String> iterator = sessions.keys();
                String sessionKey = "";
                HashMap<String,Object> sessionData = null;
                while (iterator.hasNext()) {
                    sessionKey = iterator.next();
                    sessionData = parseJsonMap(sessions.get(sessionKey).toString());
                    if (sessionEvents != null) {
                        sessionEvents.put(sessionKey, sessionData);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 135) + e);
        }
    }

    /**
     * Defaults to false when never stored.
     */
    public boolean isEnabled() {
        return MmkvStore.getBoolean(TextDecoding.decode(new byte[]{}, 134), false);
    }

    public String getCachedToken() {
        return MmkvStore.getString(TextDecoding.decode(new byte[]{}, 225), "");
    }

    /**
     * Defaults to 60 when never stored.
     */
    public int getUploadInterval() {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 161), 60);
    }

    /**
     * Records the current millisecond time as the shared sequence value on StateHolder.
     */
    public void touchSession() {
        StateHolder.getInstance().sequence = System.currentTimeMillis();
    }

    /**
     * The asset name is the hex digest of Utils.getAssetSeed(). The asset is gunzipped and decoded
     * with the platform charset, and the result is passed with the text to
     * AesCrypto.decryptFromBase64. A missing asset or any failure, including a null from gunzip,
     * returns "".
     */
    public String decryptString(String text) {
        String path = HashUtils.digestHex(Utils.getAssetSeed());
        String result = "";
        try {
            byte[] buffer = readAsset(path, AdManager.getInstance().getContext());
            if (buffer != null) {
                byte[] decry = gunzip(buffer);
                String sec = new String(decry);
                result = AesCrypto.decryptFromBase64(sec, text);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 156) + e);
        }
        return result;
    }

    /**
     * Encodes with the platform default charset and sizes the output buffer to the input length.
     * Returns null on IOException, so callers must check for null.
     */
    public byte[] gzip(String primStr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(primStr.getBytes().length);
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes());
            gzip.close();
            byte[] encode = out.toByteArray();
            out.close();
            return encode;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decompresses in 1024-byte chunks into memory and returns null when the data is not valid
     * gzip or reading fails.
     */
    public static byte[] gunzip(byte[] zipByte) {
        InputStream in = null;
        GZIPInputStream ungzip = null;
        ByteArrayOutputStream baos = null;
        byte[] buffer = null;
        // Track how far the error handling got, so a failed close is logged for the right case
        boolean failed = false;
        // The two flags together pick which of three log messages is written if closing the
        // streams also fails: no earlier failure, a failure already logged, or a failure not yet
        // logged.
        boolean reported = false;
        try {
            in = new ByteArrayInputStream(zipByte);
            ungzip = new GZIPInputStream(in);
            byte[] b = new byte[1024];
            baos = new ByteArrayOutputStream();
            int offset = -1;
            while ((offset = ungzip.read(b, 0, b.length)) != -1) {
                baos.write(b, 0, offset);
            }
            buffer = baos.toByteArray();
            baos.flush();
        } catch (Throwable e) {
            failed = true;
            e.printStackTrace();
            Logger.debug(TextDecoding.decode(new byte[]{}, 10), TextDecoding.decode(new byte[]{}, 249) + e);
            reported = true;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (ungzip != null) {
                    ungzip.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (!failed) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 223) + e);
                } else if (reported) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 137) + e);
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 14), TextDecoding.decode(new byte[]{}, 152) + e);
                }
            }
        }
        return buffer;
    }

    /**
     * Defaults to 1 when never stored.
     */
    public int getReportMode() {
        return MmkvStore.getInt(TextDecoding.decode(new byte[]{}, 44), 1);
    }

    /**
     * Falls back to StringConstants.fourthConstant without storing it, so the stored key remains
     * empty.
     */
    public String getChannel() {
        String channel = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 60), "");
        if (TextUtils.isEmpty(channel)) {
            channel = StringConstants.fourthConstant;
        }
        return channel;
    }
}
