// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv;

public class Color {

    public static int parseColor(String color) {
        return android.graphics.Color.parseColor(color);
    }
}
