package com.vivo.mobilead.parser;

import app.text.codec.TextDecoding;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseParser extends BaseParser {

    public JsonResponseParser() {

    }

    /**
     * Parse http response body
     *
     * @param responseJsonObject Http response body
     * @return Parsed result
     * @throws JSONException Json exception
     */
    public abstract Object parseBody(JSONObject responseJsonObject)
            throws RequestException, JSONException;

    /**
     * Rejects a null response, otherwise delegates to parseBody
     */

    @Override
    public Object parse(JSONObject response) throws RequestException, JSONException {
        Object requestParams = null;
        if (null == response) {
            throw new RequestException(
                    402123,
                    TextDecoding.decode(new byte[]{}, 127));
        } else {
            requestParams = this.parseBody(response);
        }
        return requestParams;
    }
}
