package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.model.AdReportModel;

import org.json.JSONObject;

/** The JSON part of a tracking report: the ad, the event and the part of the ad it concerns. */
public class AdEventSender {

    public static String buildJsonParams(AdModel ad, AdClickType clickType, AdReportModel.AdFieldKey fieldKey) {
        JSONObject json = new JSONObject();
        try {
            if (ad != null) {
                json.put("adId", ad.getAdId());
            }
            if (clickType != null) {
                json.put("event", clickType.getType());
            }
            if (fieldKey != null) {
                json.put("field", fieldKey.getId());
            }
        } catch (Exception e) {
            // a value JSON refuses is left out
        }
        return json.toString();
    }
}
