package com.vivo.ad.model;

import java.io.Serializable;

/** What the SDK learns about an ad after loading it: the request it came with and its style. */
public class MetaInfo implements Serializable {

    private String requestId;
    private int style;
    private String slotId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
