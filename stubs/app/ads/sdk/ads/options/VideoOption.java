// Stand-in for an ad network SDK's video options (app.ads.sdk): muted autoplay, autoplay policy, muted detail page.
package app.ads.sdk.ads.options;

public class VideoOption {
    private final Builder values;

    private VideoOption(Builder values) {
        this.values = values;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private int autoPlayPolicy;
        private boolean detailPageMuted;

        public Builder setAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            this.detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
