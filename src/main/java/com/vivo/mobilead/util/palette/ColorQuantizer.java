/*
 * Reduces an array of ARGB pixels to at most a requested number of representative colors, each
 * with a pixel count. The constructor packs every pixel to 15-bit RGB with 5 bits per channel,
 * overwriting the caller's array, and builds a 32768-entry histogram. It drops colors the filters
 * reject and collects the remaining distinct colors in ascending order into colorIndices. If few
 * enough remain they become swatches directly; otherwise a median-cut pass keeps ColorBox ranges
 * over colorIndices in a priority queue, repeatedly splits the largest-volume box and averages
 * each box into a swatch. ColorBox reads the shared colorIndices and histogram arrays and reorders
 * colorIndices in place.
 */
package com.vivo.mobilead.util.palette;

import app.text.codec.StringDecoder;

import android.graphics.Color;

import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.palette.ColorPalette.Filter;
import com.vivo.mobilead.util.palette.ColorPalette.Swatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public final class ColorQuantizer {

    /**
     * Distinct packed colors with a nonzero count, ascending after construction; each ColorBox
     * owns a contiguous slice that findSplitPoint re-sorts in place.
     */
    public final int[] colorIndices;
    public final List<Swatch> swatches;
    /**
     * Pixel count per 15-bit packed color; filtered colors are reset to 0 so they never enter
     * colorIndices.
     */
    public final int[] histogram;
    public final Filter[] filters;
    /**
     * Scratch buffer overwritten by every isColorFiltered call, so one instance must not run it
     * from two threads at once.
     */
    private final float[] hsl = new float[3];

    /**
     * Orders boxes largest volume first, so poll returns the box spanning the most color space;
     * volumes are at most 32*32*32, so the subtraction cannot overflow.
     */
    private static final Comparator<ColorBox> VOLUME_COMPARATOR = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    public ColorQuantizer(int[] pixels, int maxColors, Filter[] filters) {
        this.filters = filters;

        //1. 生成颜色的直方图
        histogram = new int[32768];
        // Alpha is dropped by packing: 0xFF10FF80 packs red 0x10>>3 = 2, green 0xFF>>3 = 31 and
        // blue 0x80>>3 = 16 into 2<<10 | 31<<5 | 16 = 3056.
        for (int i = 0; i < pixels.length; i++) {
            final int quantizedColor = packColor(pixels[i]);

            //将像素点索引转换成颜色索引
            pixels[i] = quantizedColor;

            histogram[quantizedColor]++;
        }

        //2. Recount the number of distinct colors
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            // The filter sees the color rebuilt from its packed form rather than the original
            // pixels, so all pixels sharing a packed value are kept or dropped together.
            if (histogram[color] > 0 && isColorFiltered(color)) {
                //颜色被过滤，直方图中记为0
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                //计算总共有多少个颜色
                distinctColorCount++;
            }
        }

        //新建数组，用于保存所有的颜色索引
        colorIndices = new int[distinctColorCount];
        //颜色索引从0 开始
        distinctColorCount = 0;
        //保存颜色索引
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colorIndices[distinctColorCount++] = color;
            }
        }

        //3. Fit everything into the colorQuantizer
        //如果颜色总数小于要求的颜色值，则直接返回结果
        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            //颜色较少，则直接返回颜色
            swatches = new ArrayList<Swatch>();
            // These swatches skip isSwatchFiltered because filtered colors were already zeroed out
            // of the histogram.
            for (int color : colorIndices) {
                swatches.add(new Swatch(unpackColor(color), histogram[color]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            //颜色太多，需要进行量化，对颜色进行过滤，得到结果
            swatches = quantizeFromRgb888(maxColors);
        }
    }

    public List<Swatch> getSwatches() {
        return swatches;
    }

    //对颜色进行量化
    private List<Swatch> quantizeFromRgb888(int maxColors) {
        // Starts from one box covering all of colorIndices; this path runs only with more than
        // maxColors distinct colors, so that box holds at least two indices.
        final PriorityQueue<ColorBox> pq =
                new PriorityQueue<ColorBox>(maxColors, VOLUME_COMPARATOR);

        //Add the initial ColorBox to the colorQuantizer, using the whole range of colors.
        pq.offer(new ColorBox(0, colorIndices.length - 1));

        //Now lets go through subdividing the boxes until we have enough.
        splitBoxes(pq, maxColors);

        //Now that we have our subdivide boxes, we need to turn them into some Swatches.
        return boxesToSwatches(pq);
    }

    private void splitBoxes(final PriorityQueue<ColorBox> pq, final int maxSize) {
        // Stops once the queue holds maxSize boxes, or when the largest-volume box has a single
        // color and cannot be split.
        while (pq.size() < maxSize) {
            final ColorBox colorBox = pq.poll();
            // split shrinks colorBox to the lower part and returns the upper part; both are
            // offered again so their new volumes set their queue order.
            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                pq.offer(colorBox.split());

                // Then offer the box back(所拆分的颜色盒子) back
                pq.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<Swatch> boxesToSwatches(final Collection<ColorBox> colorBoxes) {
        final List<Swatch> swatches = new ArrayList<Swatch>(colorBoxes.size());

        for (ColorBox colorBox : colorBoxes) {
            final Swatch swatch = colorBox.getAverageSwatch();
            // A box average can be a color the filters reject even when every member color passed,
            // so each average is checked again and rejected ones are left out, which can give
            // fewer swatches than boxes.
            if (!isSwatchFiltered(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    private boolean isSwatchFiltered(final Swatch swatch) {
        return isFilteredHsl(swatch.getRgb(), swatch.getHsl());
    }

    private boolean isColorFiltered(int color) {
        final int rgb = unpackColor(color);
        ColorUtils.colorToHSL(rgb, hsl);
        return isFilteredHsl(rgb, hsl);
    }

    private boolean isFilteredHsl(final int rgb, float[] hsl) {
        // A color is filtered as soon as any filter disallows it; with null or no filters nothing
        // is filtered.
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inclusive range lowerIndex..upperIndex of colorIndices, plus the per-channel min and max of
     * its colors and their total pixel count, which updateBounds keeps in step with the range.
     */
    public class ColorBox {

        private int lowerIndex;

        private int upperIndex;

        private int population;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            updateBounds();
        }

        /**
         * Must be rerun whenever the range changes; split calls it after shrinking upperIndex.
         */
        public final void updateBounds() {
            int minRed, minGreen, minBlue;
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            int maxRed, maxGreen, maxBlue;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colorIndices[i];
                count += histogram[color];

                final int r = extractRed(color);
                final int g = extractGreen(color);
                final int b = extractBlue(color);

                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            population = count;
        }

        /**
         * Counts inclusive 5-bit steps per channel: red 3..7, green 0..0 and blue 10..11 give
         * 5*1*2 = 10, and a single color gives 1.
         */
        public final int getVolume() {
            //乘以每个轴的距离
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }


        /**
         * A box with one distinct color cannot be split even if it covers many pixels.
         */
        public final boolean canSplit() {
            //索引数需要大于1
            return getIndexCount() > 1;
        }

        public final int getIndexCount() {
            return upperIndex - lowerIndex + 1;
        }

        public final int findSplitPoint() {
            //找到这个立方体的最长轴
            final int longestDimension = getLongestAxis();

            //宽度最大轴的颜色索引数组
            final int[] colors = colorIndices;
            // Sorting packed ints orders by the top 5 bits first, so moving the longest axis there
            // and sorting orders the slice along that axis; the second shiftChannels call restores
            // the normal layout because the swap is its own inverse.
            final int[] hist = histogram;

            //根据颜色值中对应颜色的位进行排序，把最长轴对应颜色的位移到最高位
            shiftChannels(colors, longestDimension, lowerIndex, upperIndex);
            //对像素点数组的宽度最大轴的颜色进行排序，该数组中存放的是颜色的索引。colors[x]中不仅包括了数组索引，并且数组的值也含有着互异的颜色信息
            Arrays.sort(colors, lowerIndex, upperIndex + 1);
            //排完序之后会改变新数组colors中颜色的顺序，为后面将新数组放回原数组做准备
            shiftChannels(colors, longestDimension, lowerIndex, upperIndex);

            //找到该立方体像素总数的中点
            final int midPoint = population / 2;
            // Walks the sorted slice adding pixel counts until half the population is reached;
            // counts 1,1,8 give population 10 and midpoint 5, reached at the third index, which is
            // clamped back by one so the upper box keeps at least one color.
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += hist[colors[i]];
                if (count >= midPoint) {
                    //使用histogram 数组中的各颜色像素总数，对colors数组中的值在histogram数组中的总和进行统计，超过总量1半时得到拆分的点（不在最高索引处拆分，否则拆出同一个立方体）
                    return Math.min(upperIndex - 1, i);
                }
            }
            //否则返回最低索引点
            return lowerIndex;
        }

        /**
         * Weights each 5-bit channel by pixel count and rounds: red 10 with 3 pixels and red 20
         * with 1 give 50/4 = 12.5, rounded to 13 and expanded to 104. A box with zero population
         * yields opaque black.
         */
        public final Swatch getAverageSwatch() {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            final int[] colors = colorIndices;
            final int[] hist = histogram;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                //总颜色值
                redSum += colorPopulation * extractRed(color);
                greenSum += colorPopulation * extractGreen(color);
                blueSum += colorPopulation * extractBlue(color);
            }

            int redMean, greenMean, blueMean;
            if (totalPopulation == 0) {
                redMean = greenMean = blueMean = 0;
            } else {
                redMean = Math.round((float) redSum / (float) totalPopulation);
                greenMean = Math.round((float) greenSum / (float) totalPopulation);
                blueMean = Math.round((float) blueSum / (float) totalPopulation);
            }

            return new Swatch(expandToRgb(redMean, greenMean, blueMean), totalPopulation);
        }


        public final ColorBox split() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 93));
            }

            //找到分割的点
            final int splitPoint = findSplitPoint();

            // The new box takes the colors above the split point and computes its own bounds in
            // its constructor, while this box keeps lowerIndex..splitPoint.
            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            //重新缩小此箱子的颜色分配
            upperIndex = splitPoint;
            updateBounds();

            return newBox;
        }


        /**
         * Ties prefer red, then green; the codes returned are the ones shiftChannels expects.
         */
        public final int getLongestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            // -3: 红色, -2: 绿色, -1: 蓝色
            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            } else {
                return -1;
            }
        }
    }

    /**
     * For -2 and -1 the chosen channel trades places with red in the packed layout, and applying
     * it twice restores the value: G<<10 | R<<5 | B shifted again gives R<<10 | G<<5 | B. Any
     * other code, -3 included, leaves colors unchanged.
     */
    public static void shiftChannels(int[] colors, int dimension, int lower, int upper) {
        //把拆出来的颜色重新打包，各颜色所在的位从自身向内存内比较低的方向做扯平
        switch (dimension) {
            case -3:
                //红色本来就在最高位，无需移位
                break;
            case -2:
                for (int i = lower; i <= upper; i++) {
                    int color = colors[i];
                    //绿色移到最高位，其后依次为红色、蓝色
                    colors[i] = extractGreen(color) << 10
                            | extractRed(color) << 5
                            | extractBlue(color);
                }
                break;
            case -1:
                for (int i = lower; i <= upper; i++) {
                    int color = colors[i];
                    //蓝色移到最高位，其后依次为绿色、红色
                    colors[i] = extractBlue(color) << 10
                            | extractGreen(color) << 5
                            | extractRed(color);
                }
                break;
        }
    }

    public static int expandToRgb(int red, int green, int blue) {
        // Color.rgb sets alpha to 0xFF, so every swatch color is opaque.
        return Color.rgb(scale(red, 5, 8), scale(green, 5, 8), scale(blue, 5, 8));
    }

    /**
     * Layout used throughout, as written by packColor: red in bits 10-14, green in bits 5-9, blue
     * in bits 0-4.
     */
    public static int extractRed(int color) {
        //右移10和“011111” 相与
        return (color >> 10) & 0x1f;
    }

    public static int extractGreen(int color) {
        //右移5和“011111”相与
        return (color >> 5) & 0x1f;
    }

    public static int extractBlue(int color) {
        //与末端的5位
        return color & 0x1f;
    }

    /**
     * Widening shifts left without filling the low bits, so 5-bit 31 becomes 248, not 255;
     * narrowing shifts right, so 8-bit 255 becomes 31. The final mask keeps only toBits bits.
     */
    public static int scale(int component, int fromBits, int toBits) {
        if (toBits > fromBits) {
            component <<= toBits - fromBits;
        } else {
            component >>= fromBits - toBits;
        }
        return component & ((1 << toBits) - 1);
    }

    /**
     * The round trip loses the low 3 bits of each channel: 0xFF10FF80 packs and unpacks to
     * 0xFF10F880.
     */
    private static int unpackColor(int color) {
        return expandToRgb(extractRed(color), extractGreen(color), extractBlue(color));
    }

    private static int packColor(int color) {
        int packed = 0;
        //以RGB各组成色在表示颜色过程中自身所占的位数为单位进行移位扯平点，扯平之前的剩余位之间是以0填充的
        packed |= scale(Color.red(color), 8, 5) << 10;
        packed |= scale(Color.green(color), 8, 5) << 5;
        packed |= scale(Color.blue(color), 8, 5);
        return packed;
    }

}
