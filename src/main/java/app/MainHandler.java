package app;

import android.os.Handler;
import android.os.Looper;

/** The main thread's Handler. */
public class MainHandler {
    private static Handler handler;

    public static Handler create() {
        return new Handler(Looper.getMainLooper());
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = create();
        }
        return handler;
    }

    public static Handler getInstance() {
        return getHandler();
    }
}
