package com.vivo.ad.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The uri an installer is given for a downloaded file. The app declares no file provider (the
 * authority's), so this is the file's own uri.
 */
public class FileProviderHelper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return Uri.fromFile(file);
    }
}
