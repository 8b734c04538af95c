/*
 * Turns a payment reply into a PayResult by reading one nested JSON object from the container and
 * copying its status, message, order and payment fields into the result.
 */
package com.vivo.sdkplugin.i;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.sdkplugin.g.PayResult;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class ResultParser extends ResponseParser {
    @Override
    public ResponseData parseData(JSONObject containerObj) {
        PayResult result = new PayResult();
        JSONObject data = JsonParser.getJSONObject(containerObj, StringDecoder.decode(new byte[]{}, 166) );
        // When the nested object is missing, no field is set and the caller still gets a non-null
        // PayResult with default values, so a non-null result does not mean a reply was parsed.
        if (data != null) {
            result.setCode(JsonParser.getInt(data,TextDecoding.decode(new byte[]{}, 135)));
            result.setMessage(JsonParser.getString(data, StringDecoder.decode(new byte[]{}, 96)));
            result.setPayStatus(JsonParser.getInt(data,TextDecoding.decode(new byte[]{}, 28)));
            result.setOrderId(JsonParser.getString(data,TextDecoding.decode(new byte[]{}, 1)));
            result.setTransNo(JsonParser.getString(data,TextDecoding.decode(new byte[]{}, 129)));
            result.setPayType(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 107)));
            result.setFlag(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 162)));
        }
        return result;
    }
}
