package com.vivo.mobilead.model;

/** The touch a view records: where it went down and up, when it ended, and whether it was a tap (lifted near where it went down; a cancelled touch is none). */
public class TouchInfo {

    /** Farthest a finger may move between down and up for the touch to count as a click (px). */
    private static final float CLICK_SLOP = 20f;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private boolean ended;
    private boolean touch;
    private long touchTime;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
        endX = x;
        endY = y;
        ended = false;
    }

    public void setEndCoordinate(float x, float y) {
        endX = x;
        endY = y;
        ended = true;
    }

    public void setTouch(boolean touch, long touchTime) {
        this.touch = touch;
        this.touchTime = touchTime;
    }

    public long getTouchTime() {
        return touchTime;
    }

    public boolean isTouch() {
        return touch;
    }

    public boolean isClick() {
        return touch && ended && Math.abs(endX - startX) <= CLICK_SLOP && Math.abs(endY - startY) <= CLICK_SLOP;
    }
}
