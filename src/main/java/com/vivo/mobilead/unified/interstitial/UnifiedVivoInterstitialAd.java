package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
 * An interstitial ad: loadAd asks the ad server (util.AdRequestTask) for the position's ad and loads its image
 * (onAdReady, or onAdFailed); showAd lays it over the activity with a close button (onAdShow, onAdClick,
 * onAdClose).
 */
public class UnifiedVivoInterstitialAd {
    /** The request's ad type for an interstitial position. */
    static final int AD_TYPE = 4;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdModel adModel;
    private Bitmap image;
    private FrameLayout layer;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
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
                                image = bitmap;
                                listener.onAdReady();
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

    public void showAd() {
        if (adModel == null || image == null || activity == null || layer != null) {
            return;
        }
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        layer.setClickable(true);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(image);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReporter.reportAdClick(adModel, null, null);
                AdActionHandler.handleAdClickDefault(activity, adModel, new ClickInfo());
                listener.onAdClick();
            }
        });
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layer.addView(imageView, imageLp);
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdReporter.reportAdShow(adModel, null, null);
        listener.onAdShow();
    }

    private void close() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            AdReporter.reportAdClose(adModel, null, null);
            layer = null;
            listener.onAdClose();
        }
    }
}
