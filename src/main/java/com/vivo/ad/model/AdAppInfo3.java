/*
 * Holds one video entry (title, description, URL, size, duration, icon, button text, priority and
 * id), read from a JSON object in the constructor and exposed read-only. Keys come at run time
 * from TextDecoding or StringDecoder and are passed to JsonParserUtil. Only priority is given an
 * explicit fallback. Two getters alias fields: getSlotToken returns id, and getImageUrl returns
 * iconUrl.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * video 类的新分类
 */
public class AdAppInfo3 implements Serializable {
    private String name;                            //视频标题
    private String desc;                            //视频描述
    private String url;                             //视频url
    private int maxWidth;                           //视频宽度
    private int maxHeight;                          //视频高度
    private int duration;                           //视频时长
    private String iconUrl;
    private String buttonText;
    private int priority;

    /**
     * Served both by getId and, as the slot token, by getSlotToken.
     */
    private String id;

    public AdAppInfo3(JSONObject jsonObject) {
        name = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 120), jsonObject);
        desc = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 46), jsonObject);
        maxWidth=JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 131),jsonObject);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 237),jsonObject);
        id = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 240),jsonObject);
        maxHeight=JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 175),jsonObject);
        duration=JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 173),jsonObject);
        url=JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 220),jsonObject);
        iconUrl=JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 222),jsonObject);

        buttonText=JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 170),jsonObject);
        // The explicit fallback of 0 makes a missing priority read as 0, not whatever
        // JsonParserUtil would otherwise return.
        priority=JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 244),jsonObject,0);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getDuration() {
        return duration;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getMaxHeight() {
        return maxHeight;
    }



    public String getId() {
        return id;
    }

    /** The token of the slot the ad fills: its id. */
    public String getSlotToken() {
        return id;
    }

    /**
     * There is no separate image field, so this returns the icon URL, the same value as
     * getIconUrl.
     */
    public String getImageUrl() {
        return iconUrl;
    }
}
