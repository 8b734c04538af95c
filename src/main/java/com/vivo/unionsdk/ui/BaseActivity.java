package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * Base of the SDK's pages (web page, pay dialog): not an Activity itself but run inside one, which hands on its
 * lifecycle; the page gets the host activity and the parameters it was opened with.
 */
public class BaseActivity {
    protected final Activity activity;
    protected final Map<String, String> params;
    /** The package of the game the page works for. */
    protected final String key;

    public BaseActivity(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.key = activity.getPackageName();
    }

    public void onCreate() {
        int orientation = getScreenOrientation();
        if (orientation >= 0 && activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Whether the page used the back key itself; if not, the host activity closes. */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The orientation the page wants; -1 keeps the host's. */
    public int getScreenOrientation() {
        return -1;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
