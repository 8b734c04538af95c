package app.content.base.cache.file.entry.check;

import android.graphics.BitmapFactory;

import java.io.File;

import app.image.decode.ImageDecoder;

/** Checks a cached file's header: an image BitmapFactory can read, an AVIF or a GIF. */
public class CacheFileChecker {
    public static boolean isValid(File file) {
        if (file.length() == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 || ImageDecoder.isAvifFile(file) || ImageDecoder.isGifFile(file);
    }
}
