package com.vivo.mobilead.util.palette;

import com.vivo.mobilead.util.ColorUtils;

/** The colours ColorQuantizer finds in a picture (swatches) and the rules that leave colours out (filters). */
public final class ColorPalette {

    private ColorPalette() {
    }

    /** Tells whether a colour (as RGB and as hue, saturation, lightness) may be in the palette. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** One colour of the picture and how many of its pixels have it. */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorUtils.colorToHSL(rgb, hsl);
            }
            return hsl;
        }
    }
}
