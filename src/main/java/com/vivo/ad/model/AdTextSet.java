/*
 * Holds text, size and media settings for an ad element read from JSON, and converts its sizes for
 * a Context through LayoutUtils.dip2px. Size fields are floats in which 0 means unset:
 * applyDefaults fills those zeros, isInvalid reports any that remain, and the Px getters convert
 * only positive values, passing zero and negatives through truncated. computeBounds mixes the
 * caller's limits with the stored minimums.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import androidx.annotation.NonNull;
import app.ui.widget.LayoutUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTextSet implements Serializable {

    public AdTextSet(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 163), jsonObject);
        this.summary = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 236), jsonObject);
        // scale is read as an int and widened to float, so right after construction it holds a
        // whole number.
        this.scale = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 212), jsonObject, 0);
        this.minHeight = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 147), jsonObject, 0.0f);
        this.minWidth = JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 62), jsonObject, 0.0f);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 242), jsonObject, 0.0f);
        this.width = JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 243), jsonObject, 0.0f);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 6), jsonObject);
        this.videoUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 61), jsonObject);
        this.imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 188), jsonObject);
    }

    private float width;
    private float height;
    private float scale;
    private float minWidth;
    private float minHeight;


    private String iconUrl;
    private String imageUrl;
    private String videoUrl;

    private String name;
    private String summary;

    public String getSummary() {
        return summary;
    }

    /**
     * Returns {max(maxWidth, minWidth), max(maxHeight, minHeight), width, height}, each truncated
     * to int; for example, maxWidth 100 with minWidth 120.5 gives 120 in slot 0.
     */
    public int[] computeBounds(int maxWidth, int maxHeight) {
        int width_ = (int) Math.max(maxWidth, minWidth);
        int height_ = (int) Math.max(maxHeight, minHeight);
        return new int[]{width_, height_, (int) width, (int) height};
    }

    public float getScale() {
        return scale;
    }

    public float getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean hasSize() {
        // Negative sizes count as set; only an exact 0 in either dimension gives false.
        return height != 0 && width != 0;
    }

    public boolean isInvalid() {
        // TextUtils.isEmpty treats null as empty, so a missing name or summary makes the set
        // invalid just as an empty one does.
        return minWidth == 0 || minHeight == 0
                || scale == 0 || TextUtils.isEmpty(summary)
                || TextUtils.isEmpty(name);
    }

    @NonNull
    @Override
    public String toString() {
        return TextDecoding.decode(new byte[]{}, 51) + minWidth + StringDecoder.decode(new byte[]{}, 4) +
                minWidth + StringDecoder.decode(new byte[]{}, 180) +
                width + StringDecoder.decode(new byte[]{}, 103) +
                height + StringDecoder.decode(new byte[]{}, 131) +
                summary + TextDecoding.decode(new byte[]{}, 85) +
                scale + StringDecoder.decode(new byte[]{}, 12) +
                name + TextDecoding.decode(new byte[]{}, 239) +
                iconUrl + StringDecoder.decode(new byte[]{}, 234) +
                videoUrl + StringDecoder.decode(new byte[]{}, 13) +
                imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinWidthPx(Context context) {
        // Only positive values go through LayoutUtils.dip2px; 0 or a negative value is returned
        // only truncated, so -1.5 becomes -1.
        if (minWidth > 0) {
            return LayoutUtils.dip2px(context, minWidth);
        } else {
            return (int) minWidth;
        }
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public float getWidthPx(Context context) {
        // Uses the same rule as getMinWidthPx but returns a float; the non-positive branch still
        // truncates through int first.
        if (width > 0) {
            return LayoutUtils.dip2px(context, width);
        } else {
            return (int) width;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeightPx(Context context) {
        // Uses the same rule as getMinWidthPx, applied to minHeight.
        if (minHeight > 0) {
            return LayoutUtils.dip2px(context, minHeight);
        } else {
            return (int) minHeight;
        }
    }

    public int getMinWidthPxWithDefault(Context context, float dft) {
        // There are three cases: 0 means unset, so dft is used and converted only if positive; a
        // negative minWidth is returned as it is; a positive one is converted. For example,
        // minWidth 0 with dft 48 gives dip2px(48), while minWidth -2 ignores dft and gives -2.
        if (minWidth == 0) {
            if (dft > 0) {
                return LayoutUtils.dip2px(context, dft);
            } else {
                return (int) dft;
            }
        } else if (minWidth < 0) {
            return (int) minWidth;
        } else {
            return LayoutUtils.dip2px(context, minWidth);
        }
    }

    public int getMinHeightPxWithDefault(Context context, float dft) {
        // Mirrors getMinWidthPxWithDefault for minHeight.
        if (minHeight == 0) {
            if (dft > 0) {
                return LayoutUtils.dip2px(context, dft);
            } else {
                return (int) dft;
            }
        } else if (minHeight < 0) {
            return (int) minHeight;
        } else {
            return LayoutUtils.dip2px(context, minHeight);
        }
    }

    public void applyDefaults(int dftWidth, int dftHeight, float dftScale, String dftSummary) {
        // Only zero or empty fields take the defaults. When nonzero sizes and scale and a
        // non-empty summary are given, a later isInvalid can only fail on an empty name.
        setMinWidth(minWidth == 0 ? dftWidth : minWidth);
        setMinHeight(minHeight == 0 ? dftHeight : minHeight);
        setScale(scale == 0 ? dftScale : scale);
        setSummary(TextUtils.isEmpty(summary) ? dftSummary : summary);
    }

    public String getPrimaryText() {
        return name;
    }

    public String getSecondaryText() {
        return summary;
    }

    public String getFallbackText() {
        // A non-null but empty name still wins over summary; only a null name falls back.
        return name != null ? name : summary;
    }
}
