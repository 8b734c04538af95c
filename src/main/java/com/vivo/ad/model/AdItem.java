/*
 * Represents a node in a tree of items, each with a name, url, label, description and optional
 * children. The JSON constructor fills url, label and description, and builds the children
 * recursively from a nested array. It never sets name, which only setName assigns. The alias
 * getters expose the same fields under other names; getTitle and getReasonId both return name.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem implements Serializable {
    private String name;
    private String url;
    private String label;
    private String desc;
    /**
     * Null when the child array was absent or empty; otherwise holds one node per object element
     * of that array.
     */
    private ArrayList<AdItem> children;

    public AdItem() {
    }

    public ArrayList<AdItem> getChildren() {
        return this.children;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLabel() {
        return this.label;
    }


    public AdItem(JSONObject obj) {
        this.url = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x72), obj);
        this.label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 167), obj);
        this.desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xf9), obj);
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 0x21), obj);
        // A missing or empty array leaves children null rather than an empty list. optJSONObject
        // gives null for elements that are not objects, and those are skipped: an array of three
        // holding one string yields two children.
        if (jsonArray != null && jsonArray.length() > 0) {
            this.children = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    this.children.add(new AdItem(object));
                }
            }
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChildren(ArrayList<AdItem> children) {
        this.children = children;
    }

    public String getTitle() {
        return name;
    }

    public String getSubtitle() {
        return label;
    }

    public String getDescription() {
        return desc;
    }

    public String getIconUrl() {
        return url;
    }

    /** The item's sub-items (a dislike reason's options). */
    public ArrayList<AdItem> getSubItems() {
        return children;
    }

    public ArrayList<AdItem> getOptions() {
        return children;
    }

    /** A dislike reason's id: its code (AdParamFiller puts the code under name). */
    public String getReasonId() {
        return name;
    }
}
