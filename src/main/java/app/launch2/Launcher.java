package app.launch2;

import android.content.Context;
import android.content.Intent;

/** Starts the app's launch screen again (the launch view's hidden corner taps). */
public final class Launcher {

    public static void launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
