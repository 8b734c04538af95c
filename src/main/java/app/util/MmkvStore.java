package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

/**
 * The type Mmkv store.
 */
public final class MmkvStore {

    private static boolean inited = false;

    private final static String mmapID = StringDecoder.decrypt(new byte[]{}, 29);

    private static void checkLsn(Context context) {
        boolean isHasRemoveSp = getInt(StringDecoder.decode(new byte[]{}, 151), 0) != 0 || getBoolean(StringDecoder.decode(new byte[]{}, 8), false);
        if (!isHasRemoveSp) {
            MMKV defaultMMKV = MMKV.defaultMMKV();
            int enc = defaultMMKV.getInt(TextDecoding.decode(new byte[]{}, 179), 0);
            if (enc == 0) {
                enc = defaultMMKV.getInt(TextDecoding.decode(new byte[]{}, 35), 0);
                putInt(TextDecoding.decode(new byte[]{}, 138), enc);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 250), Context.MODE_PRIVATE);
                MMKV mmkv = getMMKV();
                //转入数据
                mmkv.importFromSharedPreferences(sharedPreferences);
            }
            putBoolean(TextDecoding.decode(new byte[]{}, 119), true);
        }
    }

    /**
     * Clear.
     */
    public static void clear() {
        getMMKV().clearAll();
    }

    /**
     * Contains boolean.
     *
     * @param key the key
     * @return the boolean
     */
    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    private static byte[] decrypt(byte[] src, Integer decKey) {
        for (int i = src.length - 1;i > 0;i--) {
            src[i] = (byte)(src[i] ^ src[i - 1]);
        }
        src[0] = (byte)(src[0] ^ decKey);
        return src;
    }

    /**
     * Gets boolean.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the boolean
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    /**
     * Gets float.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the float
     */
    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    /**
     * Gets int.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the int
     */
    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    /**
     * Gets long.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the long
     */
    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    /**
     * Gets mmkv.
     *
     * @return the mmkv
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Gets string.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the string
     */
    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public static void init(Context context) {
        if (!inited) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        UsageTimer.sharedInstance().init();
        inited = true;
    }

    /**
     * Put boolean.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    /**
     * Put float.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    /**
     * Put int.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    /**
     * Put long.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    /**
     * Put string.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    /**
     * Remove.
     *
     * @param key the key
     */
    public static void remove(String key) {
        getMMKV().remove(key);
    }

    private MmkvStore() {
    }
}
