package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
 * A splash ad: loadAd asks the ad server (util.AdRequestTask) for the position's ad, loads its picture
 * and hands the view to onAdReady; a failed request or picture ends in onAdFailed.
 */
public class UnifiedVivoSplashAd {

    /** The request's ad type for a splash position. */
    static final int AD_TYPE = 2;
    /** How long the splash shows before onAdTimeOver. */
    private static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        AdManager2.getInstance().init(activity);
        AdPicker.load(adParams.getPositionId(), AdRequestTask.create()
                .setPlacementId(adParams.getPositionId())
                .setAdType(AD_TYPE)
                .setOrientation(adParams.getSplashOrientation())
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setRequestId(UUID.randomUUID().toString()), new AdPicker.Listener() {
                    @Override
                    public void onAdPicked(AdModel ad) {
                        showAd(ad);
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        fail(code, msg);
                    }
                });
    }

    private void showAd(final AdModel ad) {
        ImageLoaderHolder.getInstance().load(ad.getIconUrl(), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                ImageView view = new ImageView(activity);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(bitmap);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdReporter.reportAdClick(ad, null, null);
                        AdActionHandler.handleAdClickDefault(activity, ad, new ClickInfo());
                        listener.onAdClick();
                    }
                });
                listener.onAdReady(view);
                AdReporter.reportAdShow(ad, null, null);
                listener.onAdShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            finished = true;
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onFileLoaded(String url, byte[] data, File file) {
            }

            @Override
            public void onError(VivoAdError error) {
                fail(error.getCode(), error.getErrorMsg());
            }
        });
    }

    private void fail(int code, String msg) {
        if (!finished) {
            finished = true;
            listener.onAdFailed(new com.vivo.mobilead.unified.base.VivoAdError(code, msg));
        }
    }
}
