package com.vivo.ad.model;

import java.io.Serializable;

/** An ad's button config: its index (count), text (the folder of its art) and style. */
public class AdButtonInfo implements Serializable {

    private int count;
    private String text;
    private int style;
    private int type;

    public AdButtonInfo(int count, String text, int style) {
        this.count = count;
        this.text = text;
        this.style = style;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The button's style. */
    public int getValue() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }
}
