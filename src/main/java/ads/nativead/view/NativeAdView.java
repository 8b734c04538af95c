/*
 * Builds a holder for an ad view from a Builder that collects a source View and view ids for the
 * ad's parts (icon, call to action, description, media, title, privacy, rating). The constructor
 * reads each id from the builder through static accessors. Only the source view is kept, as
 * adView, which getAdView returns. Builder setters return the same builder so calls can be chained
 * before build().
 */
package ads.nativead.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdView {
    /**
     * Public and non-final, so it can be reassigned directly; getAdView returns whatever it holds
     * at the time of the call.
     */
    public View adView;
    
    public NativeAdView(@NonNull Builder builder) {
        int layoutId = Builder.getLayoutId(builder);
        int iconId = Builder.getIconId(builder);
        int ctaId = Builder.getCtaId(builder);
        int descId = Builder.getDescId(builder);
        int mediaId = Builder.getMediaId(builder);
        int titleId = Builder.getTitleId(builder);
        int privacyId = Builder.getPrivacyId(builder);
        int ratingId = Builder.getRatingId(builder);
        
        // The builder's source view becomes the only state this object keeps.
        adView = Builder.getSourceView(builder);
    }
    
    public View getAdView() {
        return adView;
    }
    
    public static final class Builder {
        public final int layoutId;
        public int iconId;
        public int ctaId;
        public int descId;
        public int mediaId;
        public int titleId;
        public int privacyId;
        /**
         * The Builder has no setter for this id, so it stays 0 unless the public field is assigned
         * directly.
         */
        public int ratingId;
        public View sourceView;

        public Builder(View sourceView){
            Collections.emptyMap();
            // layoutId is final and fixed to 0 here, with no setter to change it.
            this.layoutId = 0;
            this.sourceView = sourceView;
        }

        /**
         * These accessors are static and take the builder as an argument rather than reading from
         * an instance.
         */
        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getCtaId(Builder builder) {
            return builder.ctaId;
        }

        public static int getDescId(Builder builder) {
            return builder.descId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getPrivacyId(Builder builder) {
            return builder.privacyId;
        }

        public static int getRatingId(Builder builder) {
            return builder.ratingId;
        }

        public static View getSourceView(Builder builder) {
            return builder.sourceView;
        }

        /**
         * Each setter overwrites one id and returns this builder, so calls chain; an id never set
         * stays at 0.
         */
        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        @NonNull
        public final Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @NonNull
        public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setPrivacyId(int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        /**
         * Every call creates a new NativeAdView that wraps the same source view held by this
         * builder.
         */
        @NonNull
        public final NativeAdView build() {
            return new NativeAdView(this);
        }
    }
}
