/*
 * Contract mirroring the Android Service lifecycle with matching signatures for binding, start
 * commands, memory pressure and task removal; AdFactory.createService builds one from a host
 * Service.
 */
package ads.sdk.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface AdService {
    IBinder onBind(Intent intent);
    boolean onUnbind(Intent intent);
    void onRebind(Intent intent);
    int onStartCommand(Intent intent, int flags, int startId);
    void onLowMemory();
    void onConfigurationChanged(Configuration newConfig);
    void onCreate();
    void onDestroy();
    void onTrimMemory(int level);
    void onTaskRemoved(Intent rootIntent);
}
