/*
 * Collects four report strings through setters and turns them into a JSONObject with one key per
 * field.
 */
package com.vivo.mobilead.database;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONObject;

public class ReportBuilder {
    /**
     * Content and detail start as empty strings, while type and id start as null; Android's
     * JSONObject.put removes a key whose value is null, so an unset type or id is absent from the
     * output.
     */
    private String reportContent = "";
    private String reportDetail = "";
    private String reportType;
    private String reportId;

    public ReportBuilder() {
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 101), this.reportType);
            jsonObject.put(TextDecoding.decode(new byte[]{}, 94), this.reportId);
            jsonObject.put(TextDecoding.decode(new byte[]{}, 114), this.reportContent);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 104), this.reportDetail);
            return jsonObject;
        } catch (Exception e) {
            LogUtil.warn(TextDecoding.decode(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 209) + e);
            return null;
        }
    }
}
