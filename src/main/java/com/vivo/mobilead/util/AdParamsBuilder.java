/*
 * Builds string-to-string parameter maps for ad reporting; every key comes from a decoder call on
 * an empty byte array with a fixed number. buildAdParams gathers fields from an AdModel, two
 * elapsed times and optional extra text, then merges in the two entries from buildIdParams.
 * addLocationParams adds coordinates and an optional app name to a given or new map. All values
 * are stored as strings, and free text is Base64-encoded first.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.parser.BaseParser;

import java.util.HashMap;
import java.util.Map;

public class AdParamsBuilder {

    /**
     * Returns a new map with two entries: the id as given, which may be null, and playMode as
     * decimal text.
     */
    public static Map<String, String> buildIdParams(String id, int playMode) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 56), id);
        map.put(TextDecoding.decode(new byte[]{}, 21), String.valueOf(playMode));
        return map;
    }

    /**
     * Fills the caller's map in place and returns it; passing null yields a fresh map holding only
     * these entries.
     */
    public static Map<String, String> addLocationParams(double latitude, double longitude, double accuracy, String appName, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }

        // String concatenation formats the double as Double.toString does, so 3.0 becomes "3.0"
        // and 1.5 becomes "1.5".
        String accuracyStr = "" + accuracy;
        map.put(StringDecoder.decode(new byte[]{}, 234), accuracyStr);

        String latitudeStr = "" + latitude;
        map.put(StringDecoder.decode(new byte[]{}, 121), latitudeStr);

        String longitudeStr = "" + longitude;
        map.put(TextDecoding.decode(new byte[]{}, 218), longitudeStr);

        // A null or empty name adds no entry. Otherwise the name's bytes in the platform default
        // charset are Base64-encoded without line breaks, so "abc" is stored as "YWJj".
        if (!TextUtils.isEmpty(appName)) {
            appName = Base64.encodeToString(appName.getBytes(), Base64.NO_WRAP);
            map.put(TextDecoding.decode(new byte[]{},
                    78), appName);
        }

        return map;
    }

    public static Map<String, String> buildAdParams(AdModel adModel, int reportType, int styleType, String extraData, int playMode, String extraData2, boolean hideStyleType) {
        Map<String, String> map = new HashMap<>();
        map.put(TextDecoding.decode(new byte[]{}, 5), adModel.getTargetUrl());
        map.put(StringDecoder.decode(new byte[]{}, 131), adModel.getSourceName());
        map.put(TextDecoding.decode(new byte[]{}, 72), String.valueOf(styleType));
        map.put(StringDecoder.decode(new byte[]{}, 21), adModel.getClickUrl());
        map.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(adModel.getRepeatTimes()));
        // At most one of the two ids is written: the slot id when slot info exists, else the
        // material id, else neither.
        if (adModel.getSlotInfo() != null) {
            map.put(TextDecoding.decode(new byte[]{}, 255), adModel.getSlotInfo().getId());
        } else if (adModel.getMaterialInfo() != null) {
            map.put(TextDecoding.decode(new byte[]{},
                    22), adModel.getMaterialInfo().getId());
        }
        // A missing meta info is written as "-1" in place of its state.
        if (adModel.getMetaInfo() == null) {
            map.put(TextDecoding.decode(new byte[]{}, 96),
                    String.valueOf(-1));
        } else {
            map.put(TextDecoding.decode(new byte[]{}, 96),
                    String.valueOf(adModel.getMetaInfo().getState()));
        }
        map.put(TextDecoding.decode(new byte[]{},
                128), String.valueOf(BaseParser.AdChannel.PRIMARY));
        map.put(TextDecoding.decode(new byte[]{}, 64), String.valueOf(1));
        map.put(StringDecoder.decode(new byte[]{}, 137), String.valueOf(reportType));
        // When hideStyleType is true, no style-type entry is added here.
        if (!hideStyleType) {
            map.put(TextDecoding.decode(new byte[]{}, 5), String.valueOf(adModel.getStyleType()));
        }
        // Both elapsed values are measured against this one clock reading; for example, a load
        // time 1500 ms before now gives "1500".
        long currentTimeMillis = System.currentTimeMillis();
        map.put(StringDecoder.decode(new byte[]{}, 40), String.valueOf(currentTimeMillis - AdReportUtils.parseStartTime(adModel.getSlotId())));
        map.put(TextDecoding.decode(new byte[]{}, 45), String.valueOf(currentTimeMillis - adModel.getLoadTime()));
        if (!TextUtils.isEmpty(extraData2)) {
            extraData2 = Base64.encodeToString(extraData2.getBytes(), Base64.NO_WRAP);
            map.put(TextDecoding.decode(new byte[]{}, 63), extraData2);
        }
        // These two entries are merged last, so they replace any earlier entry under the same key.
        map.putAll(buildIdParams(extraData, playMode));
        map.put(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 144));
        return map;
    }
}
