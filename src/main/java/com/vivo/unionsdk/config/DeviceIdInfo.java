package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** Ids from a device that gives a second (app-scoped) id as well. */
public class DeviceIdInfo extends IdInfo {
    private final String secondaryId;

    public DeviceIdInfo(String vaid, String secondaryId) {
        super(vaid);
        this.secondaryId = secondaryId == null ? "" : secondaryId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }
}
