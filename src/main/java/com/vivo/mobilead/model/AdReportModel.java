package com.vivo.mobilead.model;

/** Report constants: the prefix of a developer field, and the ad fields a custom report may carry. */
public class AdReportModel {

    public static final String PREFIX = "dev:";

    /** An ad field by its id (the same ids as ClickConstants.AdFieldKey). */
    public enum AdFieldKey {
        DEFAULT(ClickConstants.AdFieldKey.DEFAULT),
        CLICK(ClickConstants.AdFieldKey.CLICK),
        BACKGROUND(ClickConstants.AdFieldKey.BACKGROUND),
        CARD_CLICK(ClickConstants.AdFieldKey.CARD_CLICK),
        WEB_VIEW(ClickConstants.AdFieldKey.WEB_VIEW);

        private final int id;

        AdFieldKey(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
