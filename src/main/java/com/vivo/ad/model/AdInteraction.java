/*
 * Describes an interaction area's width, height, corner radius and ad type, read from a JSON
 * object into public fields that callers can read or overwrite directly.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInteraction implements Serializable {
    public int width;   //区域宽度
    public int height;   //区域高度
    public int radius;  //区域圆角
    public int adType;

    public AdInteraction(JSONObject jsonObject) {
        // Any exception here is swallowed. Fields read before the failure keep their values and
        // the rest stay 0: if reading radius throws, width and height are kept while radius and
        // adType stay 0. optInt itself yields 0 when "adType" is absent.
        try {
            width=JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 154),jsonObject);
            height=JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 71),jsonObject);
            radius=JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 76),jsonObject);
            adType = jsonObject.optInt("adType");
        } catch (Exception e) {
        }
    }
}
