package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdRequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A native ad: loadAd asks the ad server (util.AdRequestTask) for the position's ads and hands them to
 * onADLoaded as NativeResponses, or the failure to onNoAD.
 */
public class VivoNativeAd {

    /** The request's ad type for a native position. */
    static final int AD_TYPE = 5;

    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdManager2.getInstance().init(activity);
        AdRequestTask.create()
                .setPlacementId(params.getPositionId())
                .setAdType(AD_TYPE)
                .setLoadCount(params.getAdCount())
                .setRequestId(UUID.randomUUID().toString())
                .setListener(new AdRequestTask.AdRequestListener() {
                    @Override
                    public void onAdsLoaded(List<AdModel> adModels) {
                        List<NativeResponse> responses = new ArrayList<>();
                        for (AdModel ad : adModels) {
                            responses.add(new AdResponse(ad));
                        }
                        listener.onADLoaded(responses);
                    }

                    @Override
                    public void onError(AdError adError) {
                        listener.onNoAD(adError);
                    }
                })
                .run();
    }

    /** A loaded ad as the caller sees it. */
    private class AdResponse implements NativeResponse {
        private final AdModel ad;

        AdResponse(AdModel ad) {
            this.ad = ad;
        }

        @Override
        public int getAPPStatus() {
            String pkg = ad.getPackageInfo();
            if (TextUtils.isEmpty(pkg) || activity == null) {
                return 0;
            }
            try {
                activity.getPackageManager().getPackageInfo(pkg, 0);
                return 1;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        @Override
        public int getMaterialMode() {
            return ad.isVideoType() ? 4 : 1;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDescription();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public List<String> getImgUrl() {
            return ad.getMaterialInfo() == null ? null : ad.getMaterialInfo().getImageUrls();
        }

        @Override
        public String getAdMarkUrl() {
            return null;
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            registerView(container, clickView, null);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            View target = clickView != null ? clickView : container;
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdReporter.reportAdClick(ad, null, null);
                    AdActionHandler.handleAdClickDefault(v.getContext(), ad, null);
                    listener.onClick(AdResponse.this);
                }
            });
            if (videoView != null && ad.getVideoInfo() != null) {
                videoView.setVideoUrl(ad.getVideoInfo().getVideoUrl());
            }
            AdReporter.reportAdShow(ad, null, null);
            listener.onAdShow(AdResponse.this);
        }
    }
}
