package com.vivo.mobilead.util;

import android.graphics.Color;

/** "#rrggbb" / "#aarrggbb" to a colour; a text that isn't one gives transparent. */
public class ColorParser {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
