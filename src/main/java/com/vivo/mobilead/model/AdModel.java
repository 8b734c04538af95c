package com.vivo.mobilead.model;

/** The SDK's ad constants: the kinds of report event (the parts of an ad that a click may hit are ClickConstants.AdFieldKey). */
public class AdModel {

    /** The address of the media's mediation config (net.ModelFetchTask). */
    public static final String FETCH_URL = ServerConfig.FETCH_URL;

    /** The event a report tells of. */
    public enum AdClickType {
        SHOW(1), EXPOSURE(2), CLICK(3), CUSTOM(4), WEB_TRACK(5), VIDEO_START(6), VIDEO_COMPLETE(7);

        private final int type;

        AdClickType(int type) {
            this.type = type;
        }

        /** The number an ad's tracking material (AdMaterial.getType) names the event by. */
        public int getType() {
            return type;
        }
    }
}
