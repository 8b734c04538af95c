/*
 * Parses a single-ad response: it logs the whole JSON and reads a code and a message. On code 1 it
 * passes the ad data object to AdManager to build an AdRequestModel, and any other code throws a
 * RequestException built from ErrorMessages.
 */
package com.vivo.mobilead.parser;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdRequestModel;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends JsonResponseParser {

    @Override
    public Object parseBody(JSONObject responseJsonObject) throws RequestException, JSONException {
        AdRequestModel requestParams = null;
        if (null != responseJsonObject) {

            LogUtil.d(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 215) + responseJsonObject);

            int code = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 219), responseJsonObject);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 134), responseJsonObject);
            LogUtil.d(StringDecoder.decode(new byte[]{}, 83), TextDecoding.decode(new byte[]{}, 223) + code + TextDecoding.decode(new byte[]{}, 106) + msg);
            if (1 == code) {
                JSONObject adData = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 84), responseJsonObject);
                // adData may be null here; it is only logged and still passed on, so
                // parseRequestModel receives null in that case.
                if(null == adData) {
                    LogUtil.d(TextDecoding.decode(new byte[]{}, 156), TextDecoding.decode(new byte[]{}, 189));
                } else {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 203), TextDecoding.decode(new byte[]{}, 116));
                }
                requestParams = AdManager.getInstance().parseRequestModel(adData);
            } else {
                // Both the error code and the message come from ErrorMessages, which gets the
                // server code and, for the message, the server's msg as well.
                throw new RequestException(
                        ErrorMessages.parseCodeTop(code),
                        ErrorMessages.getMessageOrDefault(code, msg));
            }
        }
        // A null response returns null instead of throwing, though parse in JsonResponseParser
        // already rejects null before it calls parseBody.
        return requestParams;
    }
}
