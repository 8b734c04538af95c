package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours of ad views: text to colour, and a colour's hue, saturation and lightness. */
public class ColorUtils {

    public static int parseColor(String color) {
        return ColorParser.parseColor(color);
    }

    public static int toColor(String color) {
        return ColorParser.parseColor(color);
    }

    /** hsl[0] hue 0..360, hsl[1] saturation and hsl[2] lightness 0..1. */
    public static void colorToHSL(int rgb, float[] hsl) {
        float r = Color.red(rgb) / 255f;
        float g = Color.green(rgb) / 255f;
        float b = Color.blue(rgb) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float l = (max + min) / 2f;
        float h;
        float s;
        if (max == min) {
            h = s = 0f;
        } else {
            if (max == r) {
                h = ((g - b) / delta) % 6f;
            } else if (max == g) {
                h = ((b - r) / delta) + 2f;
            } else {
                h = ((r - g) / delta) + 4f;
            }
            s = delta / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }
        hsl[0] = h;
        hsl[1] = Math.max(0f, Math.min(1f, s));
        hsl[2] = Math.max(0f, Math.min(1f, l));
    }
}
