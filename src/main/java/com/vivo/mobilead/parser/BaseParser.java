package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a response's JSON into the request's result; and the constants that parsed results use. */
public abstract class BaseParser {

    public abstract Object parse(JSONObject response) throws RequestException, JSONException;

    /** The ad networks (mediators) a position may be served by. */
    public static class AdChannel {
        /** The SDK's own ad server. */
        public static final Integer PRIMARY = 1;
        public static final Integer SECONDARY = 2;
        public static final Integer TERTIARY = 3;
        public static final Integer QUATERNARY = 4;
        /** Used when a position has no mediation config. */
        public static final Integer DEFAULT = PRIMARY;
        public static final Integer channelId = TERTIARY;
        public static final Integer TOUTIAO = SECONDARY;
        public static final Integer SOURCE = QUATERNARY;
        /** The ad style used when the ad names none. */
        public static final int defaultValue = 0;

        /** Report sources. */
        public static final int REWARD_VIDEO = 9;
        public static final int VIDEO = 10;
        public static final int WEB_VIEW = 11;

        /** Bits of a template ad's required extra (AdRequestTask.hasRequiredExtra). */
        public static final int FLAG_PRIMARY = 1;
        public static final int FLAG_SECONDARY = 2;
        public static final int FLAG_TERTIARY = 4;
    }

    /** The result words of a mediator's load, in log and report messages. */
    public static class AdConstants {
        public static final String SUCCESS = "success";
        public static final String FAILURE = "failure";
    }

    /** Whether a mediation config was received. */
    public enum ResponseStatus {
        NONE, OK
    }
}
