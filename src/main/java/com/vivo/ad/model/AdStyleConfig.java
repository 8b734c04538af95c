/*
 * Holds display settings for a video ad bar: show and hide delays, text and icon sizes, footer and
 * border sizes, corner radius, spacing and a style type. Values come either from field
 * initializers (no-arg constructor) or from a JSON object with a per-key fallback, and setters
 * adjust them afterward. setAlpha stores a scale factor used by getScaledIconSize and
 * getScaledBodySize, so it must be set before those are read for scaling to take effect.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdStyleConfig implements Serializable {


    /**
     * Keeps the field initializers: delays 500 and 100, title 15, body and icon 10, footer and
     * subtitle 5, and style type 1. Corner radius, border width, alpha and spacing are 0.
     */
    public AdStyleConfig() {
    }

    private float cornerRadius;  //视频广告条角size
    private float borderWidth;      //四边留白size

    private long showDelay = 500;
    private long hideDelay = 100;

    private float titleSize = 15;

    private float bodySize = 10;    //正文字体大小
    private float iconSize = 10;  //图标size

    private float footerSize = 5; //底边高度



    private float subtitleSize = 5;
    private float alpha;//字号缩放系数，默认0
    private float spacing;
    private int styleType = 1;


    /**
     * The JSON fallbacks match the initializers except for three fields: borderWidth falls back to
     * 30 rather than 0, and cornerRadius and spacing fall back to -1 rather than 0. alpha and
     * styleType are not read here, so they stay 0 and 1.
     */
    public AdStyleConfig(JSONObject jsonObject) {
        showDelay = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 6), jsonObject, 500L);
        hideDelay = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 225), jsonObject, 100L);
        titleSize = JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 134), jsonObject, 15f);
        bodySize = JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 2), jsonObject, 10f);
        iconSize = JsonParserUtil.getFloat(TextDecoding.decode(new byte[]{}, 122), jsonObject, 10f);
        subtitleSize = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 104), jsonObject, 5f);

        footerSize = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 102), jsonObject, 5f);
        borderWidth = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 185), jsonObject, 30f);
        cornerRadius = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 180), jsonObject, -1f);
        spacing = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 122), jsonObject, -1f);
    }


    public float getTitleSize() {
        return titleSize;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public long getShowDelay() {
        return showDelay;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Any alpha below 0.01, including the default 0 and negatives, means no scaling. iconSize 10
     * with alpha 1.5 gives 15; with alpha 0.005 it gives 10.
     */
    public float getScaledIconSize() {
        if (alpha < 0.01) {
            return iconSize;
        }
        return iconSize * alpha;
    }

    /**
     * Same threshold as the icon: bodySize 10 with alpha 1.2 gives 12, and alpha 0 gives 10.
     */
    public float getScaledBodySize() {
        if (alpha < 0.01) {
            return bodySize;
        }
        return bodySize * alpha;
    }

    public void setBodySize(float bodySize) {
        this.bodySize = bodySize;
    }

    public float getIconSize() {
        return iconSize;
    }

    public void setFooterSize(float footerSize) {
        this.footerSize = footerSize;
    }

    /**
     * Starts at 1 and changes only through setStyleType, since neither constructor reads it.
     */
    public int getStyleType() {
        return styleType;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getBodySize() {
        return bodySize;
    }

    public float getFooterSize() {
        return footerSize;
    }

    public long getHideDelay() {
        return hideDelay;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }


    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setSubtitleSize(float subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public void setHideDelay(long hideDelay) {
        this.hideDelay = hideDelay;
    }

    public float getSubtitleSize() {
        return subtitleSize;
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }


}
