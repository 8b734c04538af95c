/*
 * Reads bundled asset files as text through the context's AssetManager. readAsset first asks
 * assetExists, which lists the asset directory holding the name and looks for an exact match, so a
 * missing file gives an empty string instead of an exception. Both methods catch IOException,
 * print it and fall back to an empty string or false.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.base.SingletonBase;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends SingletonBase {
    public static String readAsset(String fileName, Context context) {
        if (!assetExists(fileName, context)) {
            return "";
        }
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call; an empty
            // asset yields an empty string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // From KitKat on the bytes are decoded as UTF-8; older releases use the charset named
            // by a decoded string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new String(buffer, StandardCharsets.UTF_8);
            }
            return new String(buffer, Charset.forName(StringDecoder.decode(new byte[]{}, 226)));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean assetExists(String fileName, Context context) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();
        String directory = "";
        try {
            // Split the path into its directory and file name parts
            if (fileName.lastIndexOf(TextDecoding.decode(new byte[]{}, 229)) > 0) {
                directory = fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 160)));
                fileName = fileName.substring(fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 32)) + 1, fileName.length());
            }
            // Only the directory's immediate entries are compared, by exact, case-sensitive
            // equality.
            String[] fileNames = assetManager.list(directory);
            if (fileNames != null) {
                for (String s : fileNames) {
                    if (s.equals(fileName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
