package com.vivo.mobilead.unified.base.view.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from VideoWebView to its page: the answer to one of the page's calls (the callback id it registered),
 * with a status and data (the video's state and position, the view's visibility, the ad's data). build() gives the
 * JSON the page's receiver is called with.
 */
public class JsMessage {

    public enum Kind { CALLBACK }

    public enum Status { SUCCESS, FAILURE }

    public enum PlayState { PREPARED, PLAYING, PAUSED, COMPLETED, ERROR }

    public enum Visibility { VISIBLE, HIDDEN }

    private Kind kind;
    private Payload payload;
    private String callbackId;

    public JsMessage setKind(Kind kind) {
        this.kind = kind;
        return this;
    }

    public JsMessage setPayload(Payload payload) {
        this.payload = payload;
        return this;
    }

    public JsMessage setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public String build() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", kind == null ? null : kind.name().toLowerCase());
            json.put("callbackId", callbackId);
            if (payload != null) {
                json.put("status", payload.status == Status.SUCCESS ? 0 : 1);
                json.put("data", payload.data);
            }
        } catch (JSONException ignored) {
            // keys are plain strings: put only fails on a NaN number, which none of the values is
        }
        return json.toString();
    }

    /** The answer's status and data. */
    public static class Payload {
        final Status status;
        final JSONObject data;

        public Payload(Status status, JSONObject data) {
            this.status = status;
            this.data = data;
        }
    }

    /** The video's state and where it is (seconds). */
    public static class VideoState {
        private final PlayState state;
        private final long position;

        public VideoState(PlayState state, long position) {
            this.state = state;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase());
                json.put("position", position);
            } catch (JSONException ignored) {
                // plain keys and values
            }
            return json;
        }
    }

    /** Whether the view can be seen. */
    public static class VisibilityState {
        private final Visibility visibility;

        public VisibilityState(Visibility visibility) {
            this.visibility = visibility;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("visible", visibility == Visibility.VISIBLE);
            } catch (JSONException ignored) {
                // plain key and value
            }
            return json;
        }
    }
}
