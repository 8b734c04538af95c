/*
 * A mutable pair of width and height, whose public fields and getters return the same values.
 */
package app.util;

public class Size2 {
    public int width;
    public int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
