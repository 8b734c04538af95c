package app;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message on the screen. */
public class ToastUtil {
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
