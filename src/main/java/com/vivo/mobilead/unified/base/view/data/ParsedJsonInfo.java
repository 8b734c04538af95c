/*
 * Holds four values read once from a JSON object: three strings and one nested object, each
 * fetched through JsonParserUtil under a key produced by a decode call. Only the URL and the
 * nested object have getters, and toString joins all four values with decoded separator text.
 */
package com.vivo.mobilead.unified.base.view.data;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class ParsedJsonInfo {

    private JSONObject data ;
    private String url ;
    private String label ;
    private String code ;

    /**
     * The fields are set only here and there are no setters, so the string values stay fixed after
     * construction.
     */
    public ParsedJsonInfo(JSONObject jsonObject) {
        this.label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 89), jsonObject);
        this.data = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 76), jsonObject);
        this.code = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 106), jsonObject);
        this.url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 55), jsonObject);
    }

    public String getUrl() {
        return this.url;
    }

    public JSONObject getData() {
        return this.data;
    }

    @Override
    public String toString() {
        // Values that the parser left null show up as the text "null" through string
        // concatenation, not as an exception.
        return TextDecoding.decode(new byte[]{}, 39) + this.label + '\'' + TextDecoding.decode(new byte[]{}, 201) + this.data + TextDecoding.decode(new byte[]{}, 10) + this.url + '\'' + TextDecoding.decode(new byte[]{}, 64) + this.code + '\'' + '}';
    }
}
