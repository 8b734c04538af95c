/*
 * Static wrappers over SharedPreferences opened in MODE_PRIVATE, with the file name decoded on
 * each call. put chooses the typed setter from the runtime class of the value, and get chooses the
 * typed getter from the runtime class of the supplied default, so the caller's default decides how
 * a key is read. Writes are handed to EditorApplyCompat.apply, whose Editor method is looked up
 * once by reflection.
 */
package app.floatmenu;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.Method;
import java.util.Map;

public class PrefsHelper {
    public static final String FILE_NAME = null;

    public static void put(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 160), Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Types are tested in the order String, Integer, Boolean, Float, Long. Any other non-null
        // object is stored as its toString text, so a Double 1.5 is saved as the String "1.5" and
        // must be read back with a String default.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
        EditorApplyCompat.apply(editor);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 152), Context.MODE_PRIVATE);
        // For example, get(ctx, "k", 0) reads with getInt and returns an Integer.
        // SharedPreferences throws ClassCastException if the stored entry has another type.
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        }
        if (defaultObject instanceof Integer) {
            return Integer.valueOf(prefs.getInt(key, ((Integer) defaultObject).intValue()));
        }
        if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
        }
        if (defaultObject instanceof Float) {
            return Float.valueOf(prefs.getFloat(key, ((Float) defaultObject).floatValue()));
        }
        if (defaultObject instanceof Long) {
            return Long.valueOf(prefs.getLong(key, ((Long) defaultObject).longValue()));
        }
        // A null default, or one of any other class such as Double, returns null without reading
        // the file.
        return null;
    }

    public static void remove(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 236), Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.remove(key);
        EditorApplyCompat.apply(editor);
    }

    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 0), Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Removes every key in this preferences file, not only the keys written through put.
        editor.clear();
        EditorApplyCompat.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 79), Context.MODE_PRIVATE).contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 209), Context.MODE_PRIVATE).getAll();
    }

    /**
     * Holds a reflective handle to an Editor method and exposes apply for the write helpers above.
     */
    public static class EditorApplyCompat {
        private EditorApplyCompat() {
        }

        /**
         * Resolved once when the class is first initialised, and null if the lookup fails.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                // getMethod with no parameter types matches only a public method that takes no
                // arguments, and NoSuchMethodException turns into null.
                return Editor.class.getMethod(StringDecoder.decode(new byte[]{}, 90));
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void apply(Editor editor) {
        }
    }
}
