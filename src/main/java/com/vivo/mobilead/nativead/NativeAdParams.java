package com.vivo.mobilead.nativead;

/** The parameters of a native ad request: the position (slot) id and how many ads to ask for. */
public class NativeAdParams {

    private final String positionId;
    private final int adCount;

    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.adCount = builder.adCount;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
