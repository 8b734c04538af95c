package com.vivo.mobilead.unified.base.view.dialog.touch;

/** Where a touch on a card fell (inside the card). */
public class CardTouchEvent {

    private final int touchX;
    private final int touchY;

    public CardTouchEvent(int touchX, int touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }
}
