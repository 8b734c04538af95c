/*
 * Builds a display template either from an AdAsset's group E flag and style config, or directly
 * from six values. The asset constructor never sets start and end; callers set them, and isVisible
 * combines them with the valid flag and status to decide visibility. getStart and getEnd also
 * clamp negative values to zero in the stored fields.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class AdTemplate {
    private boolean valid;
    private String text;
    private double amount;
    private double start;
    private double end;
    private int status;

    public AdTemplate(AdAsset asset) {
        if (asset != null) {
            this.valid = asset.isGroupE();
            AdStyleConfig config = asset.getExtraConfig();
            if (config != null) {
                // text starts as the title size. When both corner radius and spacing are positive,
                // it is replaced by those two joined with a separator.
                this.text = String.valueOf(config.getTitleSize());
                if (config.getCornerRadius() > 0.0f && config.getSpacing() > 0.0f) {
                    this.text = config.getCornerRadius() + TextDecoding.decode(new byte[]{}, 0x82) + config.getSpacing();
                }
                this.amount = config.getBodySize();
                this.status = config.getStyleType();
            }
        }
    }

    public double getStart() {
        // The clamp writes back to the field, so after this call isVisible sees 0 instead of the
        // negative value.
        if (this.start < 0.0d) {
            this.start = 0.0d;
        }
        return this.start;
    }

    public double getEnd() {
        if (this.end < 0.0d) {
            this.end = 0.0d;
        }
        return this.end;
    }

    public boolean isVisible() {
        // Status 1 needs both start and end to be positive; any other status needs only one.
        // Example: valid, start 2, end 0 gives false under status 1 and true under status 0.
        if (this.status == 1) {
            if (this.valid && this.start > 0.0d && this.end > 0.0d) {
                return true;
            }
        } else if (this.valid && (this.start > 0.0d || this.end > 0.0d)) {
            return true;
        }
        return false;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 0x39) + this.valid + TextDecoding.decode(new byte[]{}, 0x78) + this.start + StringDecoder.decode(new byte[]{}, 0x6c) + this.end + TextDecoding.decode(new byte[]{}, 0xed) + this.text + TextDecoding.decode(new byte[]{}, 0xae) + this.amount + StringDecoder.decode(new byte[]{}, 0x84) + this.status + '}';
    }

    public String getText() {
        return this.text;
    }

    public double getAmount() {
        return this.amount;
    }

    public AdTemplate(boolean valid, String text, double amount, double start, double end, int status) {
        this.valid = valid;
        this.text = text;
        this.amount = amount;
        this.start = start;
        this.end = end;
        this.status = status;
    }

    public boolean isEnabled() {
        return valid;
    }

    /** The template's extent: start and end, its amount and status. */
    public double getWidth() {
        // Same value as getDuration: end 5 and start 2 give 3. Reads the raw fields without
        // clamping, so the result can be negative.
        return end - start;
    }

    public double getHeight() {
        return amount;
    }

    public double getDuration() {
        return end - start;
    }

    public int getPosition() {
        return status;
    }
}
