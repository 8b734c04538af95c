package ad.image.preload;

import ad.manager.AdManager;
import ad.manager.AdParam;
import ad.manager.NativeAdProxy;
import ads.nativead.view.AdInfo;
import app.image.loader.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;

/** Fetches a loaded native ad's images ahead, so that its template shows them at once. */
public class AdImagePreloader {
    public static void preloadImages(AdParam adParam) {
        Object data = NativeAdProxy.getInstance().getNativeData(adParam.getId());
        if (!(data instanceof AdInfo)) {
            return;
        }
        AdInfo adInfo = (AdInfo) data;
        ImageLoader.LoadListener ignore = new ImageLoader.LoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
            }

            @Override
            public void onFailure2(String url, String error) {
            }
        };
        for (String url : adInfo.getImageList()) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getShared().fetchBitmap(AdManager.getInstance().getApplication(), url, ignore);
            }
        }
        if (!TextUtils.isEmpty(adInfo.getIconUrl())) {
            ImageLoader.getShared().fetchBitmap(AdManager.getInstance().getApplication(), adInfo.getIconUrl(), ignore);
        }
    }
}
