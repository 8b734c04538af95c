package com.vivo.mobilead.model;

/** The ad server's addresses. They are among the SDK's hidden values, which are not in the tree. */
public class ServerConfig {
    public static final String AD_URL = "";
    /** The report server's address template (AdReportUtils). */
    public static final String REPORT_URL = "";
    /** The media config's address (ModelFetchTask). */
    public static final String FETCH_URL = "";
}
