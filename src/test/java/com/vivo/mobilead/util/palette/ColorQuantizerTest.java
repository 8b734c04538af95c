package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorQuantizerTest {

    @Test
    public void fewColorsComeBackCountedAndFiltersLeaveColorsOut() {
        int[] pixels = {Color.RED, Color.RED, Color.RED, Color.BLUE};
        List<ColorPalette.Swatch> swatches = new ColorQuantizer(pixels.clone(), 16, null).getSwatches();
        assertEquals(2, swatches.size());
        // colours come back at 5 bits a channel: red is 0xf80000
        int redPopulation = swatches.get(0).getRgb() == 0xfff80000 ? swatches.get(0).getPopulation()
                : swatches.get(1).getPopulation();
        assertEquals(3, redPopulation);

        ColorPalette.Filter noBlue = new ColorPalette.Filter() {
            @Override
            public boolean isAllowed(int rgb, float[] hsl) {
                return Color.blue(rgb) < 128;
            }
        };
        swatches = new ColorQuantizer(pixels.clone(), 16, new ColorPalette.Filter[]{noBlue}).getSwatches();
        assertEquals(1, swatches.size());
        assertEquals(0xfff80000, swatches.get(0).getRgb());
    }

    @Test
    public void aColorHoldingMostOfTheImageIsNotSplitIntoAnEmptyBox() {
        int[] pixels = {Color.BLUE, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.GREEN};
        List<ColorPalette.Swatch> swatches = new ColorQuantizer(pixels, 2, null).getSwatches();
        for (ColorPalette.Swatch swatch : swatches) {
            assertTrue(swatch.getPopulation() > 0);
        }
    }

    @Test
    public void manyColorsAreBoxedIntoAtMostTheColorsAsked() {
        int[] pixels = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(i, 255 - i, (i * 7) & 0xff);
        }
        List<ColorPalette.Swatch> swatches = new ColorQuantizer(pixels, 4, null).getSwatches();
        assertTrue(swatches.size() <= 4 && swatches.size() > 1);
        int total = 0;
        for (ColorPalette.Swatch swatch : swatches) {
            total += swatch.getPopulation();
        }
        assertEquals(256, total);
    }
}
