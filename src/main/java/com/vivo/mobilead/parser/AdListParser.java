/*
 * Parses an ad list response: a success code yields a list of AdModel objects built from a JSON
 * array, and any other code becomes a RequestException. category and subCategory matter only on
 * failure, where one combination with one specific code also switches off the exit float manager
 * before the throw.
 */
package com.vivo.mobilead.parser;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends JsonResponseParser {

    private int subCategory, category;

    public AdListParser(int category, int subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    @Override
    public Object parseBody(JSONObject responseJsonObject) throws RequestException, JSONException {
        if (null != responseJsonObject) {
            int code = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 193), responseJsonObject);
            String msg = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 161), responseJsonObject);

            LogUtil.d(TextDecoding.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 233) + code + TextDecoding.decode(new byte[]{}, 109) + msg);
            // On success a missing array does not give an empty list; it falls through to the
            // 402121 exception below, while a present but empty array returns an empty list.
            if (1 == code) {
                JSONArray responseMetaArray = JsonParserUtil.getJSONArray(
                        TextDecoding.decode(new byte[]{}, 49), responseJsonObject);
                List<AdModel> adModels = new ArrayList<>();
                if (null != responseMetaArray) {
                    for (int i = 0; i < responseMetaArray.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // aborts the whole list.
                        AdModel adModel = new AdModel(responseMetaArray.getJSONObject(i));
                        adModels.add(adModel);
                    }
                    return adModels;
                }
            } else {
                // The disable runs before the throw, so it stays in effect even though the caller
                // gets an error.
                if(category == 5 && subCategory == 43) {
                    if(code == 20240401) {
                        ExitFloatManager.getInstance().setEnabled(false);
                    }
                }
                throw new RequestException(
                        ErrorMessages.parseCodeTop(code),
                        ErrorMessages.getMessageOrDefault(code, msg));
            }
        }
        // Reached for a null response or for a success code without the array.
        throw new RequestException(
                402121,
                TextDecoding.decode(new byte[]{}, 153));
    }

}
