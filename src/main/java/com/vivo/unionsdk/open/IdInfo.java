package com.vivo.unionsdk.open;

/** Device ids read from the system id service (empty where the service is missing). */
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid == null ? "" : vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
