/*
 * Extends AdAsset with layout numbers read from the same JSON object the superclass parses: width,
 * height, duration and a region held as Margins. The superclass constructor runs first, so
 * getMainAd() is already filled when the region is decided. fitsRegion later compares that main
 * margin set with the region.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdLayoutInfo extends AdAsset {
    public AdLayoutInfo(JSONObject jsonObject) {
        super(jsonObject);
        // A null object leaves width, height and duration at 0 and region at null.
        if (jsonObject != null) {
            JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 207), jsonObject);
            this.width = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 125), jsonObject);
            this.height = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 246), jsonObject);
            this.duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 104), jsonObject);
            JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 109), jsonObject);
            JSONObject regionObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 165), jsonObject);
            // The region is built only when the superclass found a main ad; otherwise it stays
            // null and fitsRegion returns false.
            if (this.getMainAd() != null) {
                this.region = new Margins(regionObject);
            }
        }
    }
    private Margins region;
    private int width;
    private int height;
    private int duration;

    @Override
    public boolean isGroupF() {
        // For example, type 9 gives true and type 3 gives false.
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public int getHeight() {
        return height;
    }

    public Margins getRegion() {
        return region;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }

    public boolean fitsRegion() {
        Margins main = getMainAd();
        Margins region_ = getRegion();
        // True only if both Margins exist, both report a size, and the main one is no larger than
        // the region in both scaled margin and scaled padding; equal values pass.
        return main != null && main.hasSize() && region_ != null && region_.hasSize() && main.getScaledMargin() <= region_.getScaledMargin() && main.getPaddingScaled() <= region_.getPaddingScaled();
    }
}
