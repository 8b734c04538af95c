package com.vivo.ad.model;

import java.io.Serializable;

/** What the SDK learns about an ad after loading it: the request it came with and its style. */
public class MetaInfo implements Serializable {

    private String requestId;
    private int style;
    private String slotId;
    private boolean disliked;
    private int state;
    private boolean clickReported;
    private boolean exposureReported;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStyle() {
        return style;
    }

    public String getSlotId() {
        return slotId;
    }

    /** Whether the user said they don't want this ad. */
    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isExposureReported() {
        return exposureReported;
    }

    public void setExposureReported(boolean exposureReported) {
        this.exposureReported = exposureReported;
    }

    public int getState() {
        return state;
    }
}
