/*
 * Parses one text item from JSON into status, mode and a description, plus a color array that is
 * built only when mode is 2. The colors can be replaced afterwards through setColors, which stores
 * the given array reference.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdTextItem implements Serializable {

    private int status;
    private int mode;
    private String desc;
    private int[] colors;

    public AdTextItem(JSONObject jsonObject) {
        this.status = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 73), jsonObject);
        this.mode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 253), jsonObject);
        this.desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 41), jsonObject);
        // For any other mode, or when the color list is null or empty, colors stays null, so
        // callers of getColors must handle null.
        if (mode == 2) {
            List<String> colors = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 143), jsonObject);
            if (colors != null && !colors.isEmpty()) {
                this.colors = new int[colors.size()];
                // i tracks the array slot while the list is walked, so a two-entry list fills
                // slots 0 and 1 in list order, each through ColorParser.parseColor.
                int i = 0;
                for (String color : colors) {
                    this.colors[i] = ColorParser.parseColor(color);
                    i++;
                }
            }
        }
    }

    public int[] getColors() {
        return colors;
    }

    public int getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** The kind of text (its mode). */
    public int getType() {
        return mode;
    }
}
