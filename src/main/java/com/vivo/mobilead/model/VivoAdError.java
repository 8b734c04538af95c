package com.vivo.mobilead.model;

/** An internal failure (a material that did not load): its message and code. */
public class VivoAdError {

    private final String errorMsg;
    private final int code;

    public VivoAdError(String errorMsg, int code) {
        this.errorMsg = errorMsg;
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getCode() {
        return code;
    }
}
