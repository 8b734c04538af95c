package com.vivo.mobilead.util;

import java.util.UUID;

/** What another network's ad reports carry: the position, the load's request id and the bidding token. */
public class AdReportInfo {
    public final String positionId;
    public final String requestId = UUID.randomUUID().toString();
    public String token;

    public AdReportInfo(String positionId) {
        this.positionId = positionId;
    }
}
