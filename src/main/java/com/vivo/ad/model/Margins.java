/*
 * Holds a box's width, height, margin and padding, each -1 when unset, plus three scale factors
 * for text scaling. Values come from a JSON object or from setters. Each scaled getter multiplies
 * a stored value by scale, marginScale or paddingScale when that factor is above about 0.01, and
 * otherwise returns the value unchanged. hasSize and isValid check which values are set. setLeft,
 * setTop, setRight and setBottom write margin, padding, width and height.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Margins implements Serializable {

    private float width = -1; //定宽  -1表示没设置
    private float height = -1; //定高 -1表示没设置
    private float margin = -1;
    private float padding = -1;
    private float scale = 0;//文本字体缩放时，此处所有文本的缩放，
    private float marginScale = 0;//文本字体缩放时，此处所有marginleft的缩放，
    private float paddingScale = 0;//文本字体缩放时，此处所有paddingleft的缩放，

    public Margins() {
    }

    /**
     * Each key falls back to -1, so a missing key leaves that value marked unset. The scale
     * factors are not read and stay 0.
     */
    public Margins(JSONObject jsonObject) {
        width=JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 235),jsonObject,-1);
        height=JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 247),jsonObject,-1);
        margin=JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 38),jsonObject,-1);
        padding=JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 107),jsonObject,-1);
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getScaledWidth() {
        // Uses <= 0.01, so a scale of exactly 0.01 counts as no scaling, while getPaddingScaled
        // uses < 0.01 and would multiply. Width 100 with scale 2 gives 200; an unset -1 becomes
        // -2.
        if(scale <= 0.01){
            return width;
        }
        return width * scale;
    }

    public float getScaledHeight() {
        if(scale <= 0.01){
            return height;
        }
        return height * scale;
    }

    public float getScaledMargin() {
        if(scale <= 0.01){
            return margin;
        }
        return margin * scale;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getMarginWithMarginScale() {
        // Scales by marginScale rather than scale: margin 8 with marginScale 1.5 gives 12.
        if(marginScale < 0.01){
            return margin;
        }
        return margin * marginScale;
    }

    public float getPadding() {
        return padding;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getMargin() {
        return margin;
    }

    public boolean hasSize() {
        // True when both padding and margin are zero or more. Width and height are not checked
        // here.
        if(padding < 0 || margin < 0){
            return false;
        }
        return true;
    }

    public boolean isValid() {
        // Every one of the four values must be non-negative, so any field still at -1 fails.
        if(width < 0 || height < 0 || padding < 0 || margin < 0){
            return false;
        }
        return true;
    }

    public float getPaddingScaled() {
        if(scale < 0.01){
            return padding;
        }
        return padding * scale;
    }

    public float getPaddingWithPaddingScale() {
        // Padding 4 with paddingScale 2 gives 8. Below 0.01, padding is returned as is.
        if(paddingScale < 0.01){
            return padding;
        }
        return padding * paddingScale;
    }

    public float getScaledWidthByMarginScale() {
        // Width is scaled by marginScale here, and height by paddingScale in the next method. Both
        // treat <= 0.01 as no scaling.
        if(marginScale <= 0.01){
            return width;
        }
        return width * marginScale;
    }

    public float getScaledHeightByPaddingScale() {
        if(paddingScale <= 0.01){
            return height;
        }
        return height * paddingScale;

    }



    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMarginScale(float marginScale) {
        this.marginScale = marginScale;
    }

    public void setPaddingScale(float paddingScale) {
        this.paddingScale = paddingScale;
    }



    /** The left offset: the margin. */
    public float getLeft() {
        return margin;
    }

    /** The top offset: the padding. */
    public float getTop() {
        return padding;
    }

    /** A region "[left, top, width, height]" (VafUtils.parseMargins): left and top are the offsets above. */
    public void setLeft(float left) {
        this.margin = left;
    }

    public void setTop(float top) {
        this.padding = top;
    }

    /**
     * Writes width, so later getWidth and getScaledWidth calls return this value. setBottom
     * likewise writes height.
     */
    public void setRight(float right) {
        this.width = right;
    }

    public void setBottom(float bottom) {
        this.height = bottom;
    }
}
