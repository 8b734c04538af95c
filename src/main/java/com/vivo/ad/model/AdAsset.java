/*
 * Models an ad asset parsed from JSON: a title, an integer type code, three optional Margins
 * blocks, an optional AdStyleConfig, a rank and a copy count. The type code drives the rest. The
 * isGroup methods and their static counterparts test it against fixed sets of codes, and isValid
 * uses it to pick which Margins blocks must be present and valid. hasValidSize reads the extra
 * block's margin and padding as a size, and isValid calls it for the types that need one. Setters
 * can change the title, type, sub block and style config after parsing, which changes what these
 * checks return.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdAsset implements Serializable {
    private String title;
    private Margins mainAd;
    private Margins subAd;
    /**
     * -1 means no type: the JSON constructor keeps it when the key is absent, and the no-arg
     * constructor leaves it as is. With -1, isValid falls through to false and every group and
     * enabled check is false.
     */
    private int type = -1;
    private int rank;
    private int copies;
    private Margins extraAd;
    private AdStyleConfig extraConfig;

    public AdAsset(JSONObject obj) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xe4), obj);
        this.type = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 0xa7), obj, -1);
        // Each nested object is optional: when its key is missing the matching field stays null,
        // and its getter then returns null.
        JSONObject temp = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 0x3), obj);
        if (temp != null) {
            this.mainAd = new Margins(temp);
        }
        temp = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 0x3d), obj);
        if (temp != null) {
            this.subAd = new Margins(temp);
        }
        temp = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 0x72), obj);
        if (temp != null) {
            this.extraAd = new Margins(temp);
        }
        temp = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 0xe6), obj);
        if (temp != null) {
            this.extraConfig = new AdStyleConfig(temp);
        }
        // Unlike type (-1) and copies (1), rank is read with no explicit default.
        this.rank = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 0xd), obj);
        this.copies = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x2f), obj, 1);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Margins getMainAd() {
        return this.mainAd;
    }

    public Margins getSubAd() {
        return this.subAd;
    }

    public int getRank() {
        return this.rank;
    }

    public int getCopies() {
        return this.copies;
    }

    public Margins getExtraAd() {
        return this.extraAd;
    }

    public AdStyleConfig getExtraConfig() {
        return this.extraConfig;
    }

    public int getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }


    /**
     * Type 5 (group C) or type 11 (group G) counts as special.
     */
    public boolean isSpecial() {
        return isGroupC() || this.type == 11;
    }

    public boolean isGroupA() {
        return this.type == 2 || this.type == 20 || this.type == 16 || this.type == 13;
    }

    public boolean isGroupB() {
        return this.type == 1 || this.type == 19 || this.type == 15 || this.type == 12;
    }

    public boolean isGroupC() {
        return isFiveType(this.type);
    }

    public boolean isGroupD() {
        return isGroupDType(this.type);
    }

    public boolean isGroupE() {
        return isGroupEType(this.type);
    }

    // A size of -1 x -1 is accepted as well as any positive size
    public boolean hasValidSize() {
        // Example: margin 3 and padding 2 pass, margin -1 and padding -1 pass, margin -1 and
        // padding 5 fail, and a null extra block always fails.
        return this.extraAd != null && ((this.extraAd.getMargin() > 0.0f && this.extraAd.getPadding() > 0.0f) || (this.extraAd.getMargin() == -1.0f && this.extraAd.getPadding() == -1.0f));
    }

    public boolean isGroupF() {
        return isGroupFType(this.type);
    }

    public boolean isGroupG() {
        return this.type == 11;
    }

    // Checks that the assets required by the current type are present
    public boolean isValid() {
        // An empty or null title fails first. After that: types 12-14 and 19-21 need valid main
        // and sub blocks plus a valid size; 15-17 need a valid main block plus a size; 18 and
        // 0/4/7 need valid main and sub blocks; 1, 2 and 6 need a valid main block plus a size; 3,
        // 5 and 9 need only a valid main block. Any other type, including -1, 8, 10 and 11, fails.
        boolean valid = true;

        int pairValid = 0;
        if (TextUtils.isEmpty(this.title)) {
            return false;
        }
        switch (this.type) {
            case 12:
            case 13:
            case 14:
            case 19:
            case 20:
            case 21:
                // pairValid becomes 1 only when both blocks are non-null and each one's isValid
                // returns true.
                if (!(this.mainAd == null || !this.mainAd.isValid() || this.subAd == null || !this.subAd.isValid())) {
                    pairValid = 1;
                }
                if (pairValid == 0 || !hasValidSize()) {
                    valid = false;
                }
                return valid;
            case 15:
            case 16:
            case 17:
                if ((this.mainAd == null || !this.mainAd.isValid()) || !hasValidSize()) {
                    valid = false;
                }
                return valid;
            case 18:
                if (!(this.mainAd == null || !this.mainAd.isValid() || this.subAd == null || !this.subAd.isValid())) {
                    pairValid = 1;
                }
                if (pairValid == 0) {
                    valid = false;
                }
                return valid;
            default:
                if (this.type == 0 || this.type == 4 || this.type == 7) {
                    if (!(this.mainAd == null || !this.mainAd.isValid() || this.subAd == null || !this.subAd.isValid())) {
                        pairValid = 1;
                    }
                    if (pairValid == 0) {
                        valid = false;
                    }
                    return valid;
                } else if (this.type == 1 || this.type == 2) {
                    if ((this.mainAd == null || !this.mainAd.isValid()) || !hasValidSize()) {
                        valid = false;
                    }
                    return valid;
                } else if (this.type == 3 || this.type == 5) {
                    if (this.mainAd == null || !this.mainAd.isValid()) {
                        valid = false;
                    }
                    return valid;
                } else {
                    if (this.type == 6) {
                        if ((this.mainAd == null || !this.mainAd.isValid()) || !hasValidSize()) {
                            valid = false;
                        }
                        return valid;
                    } else if (this.type == 9) {
                        if (this.mainAd == null || !this.mainAd.isValid()) {
                            valid = false;
                        }
                        return valid;
                    }
                }
                return false;
        }
    }

    public boolean isGroupH() {
        return this.type == 6 || this.type == 14 || this.type == 21 || this.type == 17;
    }

    public void setSubAd(Margins subAd) {
        this.subAd = subAd;
    }

    /**
     * Passes the value to the style config's setStyleType; does nothing when no config was parsed
     * or set.
     */
    public void setExtraProgress(int progress) {
        if (this.extraConfig != null) {
            this.extraConfig.setStyleType(progress);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtraConfig(AdStyleConfig adStyleConfig) {
        this.extraConfig = adStyleConfig;
    }

    public boolean isEnabled() {
        return isEnabledType(this.type);
    }

    /**
     * Static so callers can test a raw type code without an instance; isEnabled applies it to
     * this.type.
     */
    public static boolean isEnabledType(int _type) {
        return _type == 0 || _type == 4 || _type == 7 || _type == 9 || isGroupDType(_type);
    }

    public AdAsset() {
    }

    public static boolean isFiveType(int type) {
        return type == 5;
    }

    /**
     * Group D is types 12, 13, 14, 18, 19, 20 and 21, the same codes that isValid handles in its
     * 12-14/19-21 and 18 branches.
     */
    public static boolean isGroupDType(int type) {
        return type == 13 || type == 18 || type == 12 || type == 14 || type == 21 || type == 19 || type == 20;
    }

    public static boolean isGroupEType(int type) {
        return type == 3 || type == 4 || type == 7 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21;
    }

    /**
     * Matches the codes in isGroupIType plus type 9.
     */
    public static boolean isGroupFType(int _type) {
        switch (_type) {
            case 1:
            case 2:
            case 9:
            case 12:
            case 13:
            case 15:
            case 16:
            case 19:
            case 20:
                return true;
            default:
                return false;
        }
    }

    /**
     * Unlike the other type tests, this is an instance method, though it reads only its argument.
     */
    public boolean isGroupIType(int _type) {
        switch (_type) {
            case 1:
            case 2:
            case 12:
            case 13:
            case 15:
            case 16:
            case 19:
            case 20:
                return true;
            default:
                return false;
        }
    }
}
