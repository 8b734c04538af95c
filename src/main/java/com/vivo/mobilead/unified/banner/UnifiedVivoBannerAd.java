package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPicker;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdRequestTask;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;

import java.io.File;
import java.util.UUID;

/**
 * A banner ad: loadAd asks the ad server (util.AdRequestTask) for the position's ad and loads its image into a
 * view that it hands over with onAdReady (or onAdFailed); the view reports its show once it is on a screen,
 * and destroy takes it away again.
 */
public class UnifiedVivoBannerAd {
    /** The request's ad type for a banner position. */
    static final int AD_TYPE = 3;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private AdModel adModel;
    private ImageView bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdManager2.getInstance().init(activity);
        AdPicker.load(adParams.getPositionId(), AdRequestTask.create()
                .setPlacementId(adParams.getPositionId())
                .setAdType(AD_TYPE)
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setRequestId(UUID.randomUUID().toString()), new AdPicker.Listener() {
                    @Override
                    public void onAdPicked(final AdModel ad) {
                        ImageLoaderHolder.getInstance().load(ad.getIconUrl(), new ImageLoadCallback() {
                            @Override
                            public void onBitmapLoaded(String url, Bitmap bitmap) {
                                adModel = ad;
                                listener.onAdReady(createView(bitmap));
                            }

                            @Override
                            public void onFileLoaded(String url, byte[] data, File file) {
                            }

                            @Override
                            public void onError(VivoAdError error) {
                                listener.onAdFailed(new com.vivo.mobilead.unified.base.VivoAdError(error.getCode(), error.getErrorMsg()));
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        listener.onAdFailed(new com.vivo.mobilead.unified.base.VivoAdError(code, msg));
                    }
                });
    }

    private View createView(Bitmap bitmap) {
        bannerView = new ImageView(activity);
        bannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerView.setAdjustViewBounds(true);
        bannerView.setImageBitmap(bitmap);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReporter.reportAdClick(adModel, null, null);
                AdActionHandler.handleAdClickDefault(activity, adModel, new ClickInfo());
                listener.onAdClick();
            }
        });
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                AdReporter.reportAdShow(adModel, null, null);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return bannerView;
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            AdReporter.reportAdClose(adModel, null, null);
        }
        bannerView = null;
    }
}
