/*
 * Contract mirroring the Android activity lifecycle hooks, including state saving and activity
 * results; AdFactory.createActivityCallbacks returns instances built from a request string and an
 * Activity.
 */
package ads.sdk.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityCallbacks {
    void onCreate();
    void onPostCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onStop();
    void onSaveState(Bundle outState);
    void onConfigurationChanged(Configuration newConfig);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onDestroy();
}
