// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv.vaf.virtualview.Helper;

import android.view.Gravity;

public class RtlHelper {

    /** Swaps left and right in a gravity for a right-to-left layout. */
    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int rest = gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return rest | Gravity.RIGHT;
        }
        if (horizontal == Gravity.RIGHT) {
            return rest | Gravity.LEFT;
        }
        return gravity;
    }
}
