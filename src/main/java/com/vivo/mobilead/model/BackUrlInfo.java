package com.vivo.mobilead.model;

import java.io.Serializable;

/** The media app's way back from a landing page: its back url and the name of the button that leads there. */
public class BackUrlInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
