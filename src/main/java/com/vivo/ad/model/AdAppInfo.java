/*
 * Holds an app's display data, read once from a JSON object: four strings and two string lists,
 * each taken from its own key through JsonParserUtil. Nothing changes the fields after
 * construction. The getters return the stored references directly, so a caller that edits a
 * returned list edits this object's list. Several getters are aliases: the image getters return
 * the keyword list, getName returns the title, and both id getters return the link url.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdAppInfo implements Serializable {
    /**
     * The constructor replaces these list initializers with whatever getStringArray returns for
     * each key.
     */
    private List<String> tags = new ArrayList<>();
    private String title;
    private List<String> keywords = new ArrayList<>();
    private String subtitle;
    private String iconUrl;
    private String linkUrl;

    public AdAppInfo(JSONObject obj) {
        this.title = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0xa4), obj);
        this.subtitle = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0xe2), obj);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x7e), obj);
        this.linkUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x75), obj);
        this.tags = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 0x6f), obj);
        this.keywords = JsonParserUtil.getStringArray(TextDecoding.decode(new byte[]{}, 0xa2), obj);
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Builds a debug string of title, subtitle, icon and link, each followed by a single quote
        // and the whole closed with a brace; the two lists are left out.
        return StringDecoder.decode(new byte[]{}, 0x3f) + this.title + "'" + TextDecoding.decode(new byte[]{}, 0xfa) + this.subtitle + "'" + StringDecoder.decode(new byte[]{}, 0x15) + this.iconUrl + "'" + TextDecoding.decode(new byte[]{}, 0xc2) + this.linkUrl + '\'' + '}';
    }

    /** The ad's pictures: its keyword list holds their urls. */
    public List<String> getImageUrls() {
        return this.keywords;
    }

    public List<String> getImageList() {
        return this.keywords;
    }

    public String getName() {
        return this.title;
    }

    public String getAdId() {
        return this.linkUrl;
    }

    public String getId() {
        return this.linkUrl;
    }
}
