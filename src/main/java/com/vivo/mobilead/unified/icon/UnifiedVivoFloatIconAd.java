package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.ClickInfo;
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
 * A floating icon ad: loadAd asks the ad server (util.AdRequestTask) for the position's ad and loads its
 * icon (onAdReady, or onAdFailed); showAd puts the icon over an activity at (x, y).
 */
public class UnifiedVivoFloatIconAd {

    /** The request's ad type for a float-icon position (the native family). */
    static final int AD_TYPE = 5;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdModel adModel;
    private Bitmap icon;
    private ImageView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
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
                                icon = bitmap;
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

    public void showAd(final Activity host, int x, int y) {
        if (adModel == null || icon == null || host == null) {
            return;
        }
        destroy();
        iconView = new ImageView(host);
        iconView.setImageBitmap(icon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReporter.reportAdClick(adModel, null, null);
                AdActionHandler.handleAdClickDefault(host, adModel, new ClickInfo());
                listener.onAdClick();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        ((ViewGroup) host.getWindow().getDecorView()).addView(iconView, lp);
        AdReporter.reportAdShow(adModel, null, null);
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
            AdReporter.reportAdClose(adModel, null, null);
            listener.onAdClose();
        }
        iconView = null;
    }
}
