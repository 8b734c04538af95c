package com.vivo.mobilead.model;

/** Which part of an ad a click fell on (the last argument of ClickInfo.create, kept as ClickInfo.fieldKey). */
public final class ClickConstants {

    private ClickConstants() {
    }

    public interface AdFieldKey {
        int DEFAULT = 0;
        int CLICK = 1;
        int BACKGROUND = 2;
        int CARD_CLICK = 3;
        int WEB_VIEW = 4;
    }

    public interface Scene {
        int ENDING_CARD = 5;
    }

    public interface ClickSource {
        int CARD = 6;
        /** A click inside the interactive widget's page (the value is this build's own). */
        int INTERACTIVE = 7;
    }
}
