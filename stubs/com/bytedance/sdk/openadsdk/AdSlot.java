// Stand-in for an ad network SDK's load request (com.bytedance.sdk.openadsdk): position, autoplay, count,
// bidding answer and the express view's width and height.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final Builder values;

    private AdSlot(Builder values) {
        this.values = values;
    }

    public static class Builder {
        private String codeId;
        private boolean autoPlay;
        private int adCount;
        private String bidResponse;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder withBid(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
