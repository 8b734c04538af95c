/*
 * Opens a file in another app by starting an intent that carries the file's URI and a type. From
 * Android N on, the file is wrapped by FileProvider under an authority made of the package name
 * plus a fixed suffix, and read access is granted. Earlier versions use a plain file URI. A null
 * file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class FileOpener {

    /**
     * @param context
     * @param file    需要打开的文件
     *                <p>
     *                调用系统应用程序
     */
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent = null;
            Uri uri = null;
            String type = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(TextDecoding.decode(new byte[]{}, 217));
                // setFlags replaces all existing flags, so NEW_TASK is added later with addFlags
                // to keep both.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 161), file);
                type = StringDecoder.decode(new byte[]{}, 53);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 151));
                uri = Uri.fromFile(file);
                type = StringDecoder.decode(new byte[]{}, 251);
            }
            intent.setDataAndType(uri, type);
            // NEW_TASK lets a context that is not an activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
