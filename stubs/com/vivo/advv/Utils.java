// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    /** Whether an attribute value is an expression ("${...}") bound later rather than a plain value. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** rp: a unit of a 750 px wide design, scaled to the screen's width. */
    public static int rp2px(double rp) {
        return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750 + 0.5);
    }
}
