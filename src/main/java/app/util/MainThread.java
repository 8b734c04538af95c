package app.util;

import android.os.Looper;

public class MainThread {
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainThreadUtils.post2(r);
        }
    }
}
