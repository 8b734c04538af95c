package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Reads the product's text entries from the APK assets. An entry is plain markup or packed as Base64;
// getCacheState tells which the last entry read was (callers unpack the packed ones).
public final class SecureAssetLoader {
    public static final int STATE_NONE = 0;
    public static final int STATE_PACKED = 1;
    public static final int STATE_PLAIN = 3;
    private static int cacheState = STATE_NONE;

    // The texts of every entry in an asset folder, in name order.
    public static List<String> listAssetTexts(Context context, String dir) {
        return collectTexts(context, dir, "");
    }

    // The texts of the entries in an asset folder whose names start with the prefix, in name order.
    public static List<String> collectTexts(Context context, String dir, String prefix) {
        List<String> texts = new ArrayList<>();
        String[] names;
        try {
            names = context.getAssets().list(dir == null ? "" : dir);
        } catch (IOException e) {
            return texts;
        }
        if (names == null) {
            return texts;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (prefix != null && !name.startsWith(prefix)) {
                continue;
            }
            String path = TextUtils.isEmpty(dir) ? name : dir + "/" + name;
            String text = readEntryText(context, path);
            if (!TextUtils.isEmpty(text)) {
                texts.add(text);
            }
        }
        return texts;
    }

    // The text of one asset entry, or "" when it is missing.
    public static String readEntryText(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            cacheState = STATE_NONE;
            return "";
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            String text = out.toString("UTF-8");
            String head = text.trim();
            cacheState = head.startsWith("<") || head.startsWith("{") || head.startsWith("[") ? STATE_PLAIN : STATE_PACKED;
            return text;
        } catch (IOException e) {
            cacheState = STATE_NONE;
            return "";
        }
    }

    public static int getCacheState() {
        return cacheState;
    }
}
