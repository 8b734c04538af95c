// Stands in for EventBus's Android part (org.greenrobot:eventbus, an AAR; the build has the plain eventbus-java jar,
// which refuses to run on Android without this class): logs to android.util.Log and delivers ThreadMode.MAIN
// events on the main looper.
package org.greenrobot.eventbus.android;

import android.util.Log;

import org.greenrobot.eventbus.Logger;

import java.util.logging.Level;

public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new Logger() {
            @Override
            public void log(Level level, String msg) {
                Log.println(level.intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG, "EventBus", msg);
            }

            @Override
            public void log(Level level, String msg, Throwable th) {
                log(level, msg + "\n" + Log.getStackTraceString(th));
            }
        }, new DefaultAndroidMainThreadSupport());
    }
}
