package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** Ids from a device that also gives the open anonymous id. */
public class OaidInfo extends IdInfo {
    private final String oaid;

    public OaidInfo(String vaid, String oaid) {
        super(vaid);
        this.oaid = oaid == null ? "" : oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
