package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/** An activity seen before the client was loaded, with its last lifecycle state. */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}
