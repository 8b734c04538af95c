/*
 * Parses a JSON entry with a position, a weight and a name, and orders entries by weight. getType,
 * getUrl and getLevel are aliases for position, name and weight.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMaterial implements Comparable<AdMaterial>, Serializable {
    private int position;
    private String name;
    private int weight;

    public AdMaterial(JSONObject obj) {
        this.position = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 0x4d), obj);
        this.weight = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x4), obj);
        this.name = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x6b), obj);
    }

    @Override
    public int compareTo(AdMaterial another) {
        // Orders by ascending weight: weights 3 and 5 give -2, so the weight-3 entry sorts first,
        // and equal weights give 0.
        return getWeight() - another.getWeight();
    }


    public int getWeight() {
        return this.weight;
    }

    public int getPosition() {
        return this.position;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // Debug string of position, weight and name; the weight and the name are each followed by
        // a single quote, and the string ends with a brace.
        return TextDecoding.decode(new byte[]{}, 0x99) + this.position + StringDecoder.decode(new byte[]{}, 0xcb) + this.weight + '\'' + StringDecoder.decode(new byte[]{}, 0x24) + this.name + '\'' + '}';
    }

    /** The event this tracking url is for (AdModel.AdClickType.getType): its position. */
    public int getType() {
        return this.position;
    }

    /** The tracking url: its name. */
    public String getUrl() {
        return this.name;
    }

    /** The url's level: its weight. */
    public int getLevel() {
        return this.weight;
    }
}
