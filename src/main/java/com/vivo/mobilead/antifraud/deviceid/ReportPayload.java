package com.vivo.mobilead.antifraud.deviceid;

/** What a report of the fingerprint SDK carries: where it comes from, the device, the ids and a stack trace. */
public class ReportPayload {
    private String reportCode;
    private String reportTag;
    private String reportSource;
    private String osVersion;
    private String model;
    private String appId;
    private String mediaId;
    private String primaryId;
    private String fileId;
    private String anyId;
    private String stackTrace;

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }

    public String getAnyId() {
        return anyId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
