/*
 * Signed alignment codes: negative is left or bottom, zero is center, positive is right or top.
 */
package app.constants;

public @interface Alignment {
    int CENTER = 0;
    int LEFT = -1;
    int RIGHT = 1;
    int TOP = 1;
    int BOTTOM = -1;
    int DEFAULT_X = -1;
    int DEFAULT_y = 1;
}
