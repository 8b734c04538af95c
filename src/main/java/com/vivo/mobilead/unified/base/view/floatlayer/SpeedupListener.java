package com.vivo.mobilead.unified.base.view.floatlayer;

import android.view.View;

/** Told when a float layer speeds away (start and end of its animation) and when it is done. */
public interface SpeedupListener {

    void onSpeedupStart(View layerView);

    void onSpeedupEnd(View layerView);

    void onSpeedupFinish();
}
