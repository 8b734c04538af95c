package com.vivo.mobilead.model;

/** The SDK's ad constants: the kinds of report event (the parts of an ad that a click may hit are ClickConstants.AdFieldKey). */
public class AdModel {

    /** The address of the media's mediation config (net.ModelFetchTask). */
    public static final String FETCH_URL = ServerConfig.FETCH_URL;

    /** The event a report tells of. */
    public enum AdClickType {
        SHOW, EXPOSURE, CLICK, CUSTOM, WEB_TRACK, VIDEO_START, VIDEO_COMPLETE
    }
}
