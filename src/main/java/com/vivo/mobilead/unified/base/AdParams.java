package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * The parameters of one ad request: the position (slot) id that the ad server knows, and the options
 * a caller may set through {@link Builder}.
 */
public class AdParams {

    private final String positionId;
    private String wxAppId;
    private String sourceAppend;
    private int fetchTimeout = 3000;
    private int splashOrientation = 1;
    private int refreshIntervalSeconds;
    private int videoPolicy;
    private int nativeExpressWidth = -1;
    private int nativeExpressHegiht = -1;
    private boolean autoNativeExpressHegiht;
    private int floorPrice = -1;
    private boolean videoPlayMute;
    private boolean audioFocus;
    private int adCount = 1;
    private BackUrlInfo backUrlInfo;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.wxAppId = builder.wxAppId;
        this.sourceAppend = builder.sourceAppend;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.refreshIntervalSeconds = builder.refreshIntervalSeconds;
        this.videoPolicy = builder.videoPolicy;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.nativeExpressHegiht = builder.nativeExpressHegiht;
        this.autoNativeExpressHegiht = builder.autoNativeExpressHegiht;
        this.floorPrice = builder.floorPrice;
        this.videoPlayMute = builder.videoPlayMute;
        this.audioFocus = builder.audioFocus;
        this.adCount = builder.adCount;
        this.backUrlInfo = builder.backUrlInfo;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHegiht;
    }

    public boolean getAutoNativeExpressHegiht() {
        return autoNativeExpressHegiht;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public boolean getVideoPlayMute() {
        return videoPlayMute;
    }

    public boolean getAudioFocus() {
        return audioFocus;
    }

    public int getAdCount() {
        return adCount;
    }

    /** Where the landing page's back button returns to. */
    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    public static class Builder {
        private final String positionId;
        private String wxAppId;
        private String sourceAppend;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private int refreshIntervalSeconds;
        private int videoPolicy;
        private int nativeExpressWidth = -1;
        private int nativeExpressHegiht = -1;
        private boolean autoNativeExpressHegiht;
        private int floorPrice = -1;
        private boolean videoPlayMute;
        private boolean audioFocus;
        private int adCount = 1;
        private BackUrlInfo backUrlInfo;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setWxAppid(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setGameId(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setNativeExpressHegiht(int nativeExpressHegiht) {
            this.nativeExpressHegiht = nativeExpressHegiht;
            return this;
        }

        public Builder autoNativeExpressHegiht() {
            this.autoNativeExpressHegiht = true;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setVideoPlayMute(boolean videoPlayMute) {
            this.videoPlayMute = videoPlayMute;
            return this;
        }

        public Builder setAudioFocus(boolean audioFocus) {
            this.audioFocus = audioFocus;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
