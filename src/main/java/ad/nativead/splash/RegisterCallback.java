/*
 * Links the host's render step back to AdCloseListener. When the NativeAdView is ready, registerAd
 * passes its ad view, click views and layout params, together with the LoadListener's AdParam and
 * the NativeAdData this callback was built with, to registerView.
 */
package ad.nativead.splash;

import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class RegisterCallback implements AdInfo.RegisterBinderCallback
{
    public final LoadListener loadListener;
    public final NativeAdData nativeAdData;

    public RegisterCallback(LoadListener loadListener, NativeAdData nativeAdData)
    {
        this.loadListener = loadListener;
        this.nativeAdData = nativeAdData;
    }
    @Override
    public void registerAd(NativeAdView nativeAdView, List<View> clickViews, FrameLayout.LayoutParams layoutParams)
    {
        // The cast is needed because registerView moves children into and out of the view.
        loadListener.adCloseListener.registerView((ViewGroup) nativeAdView.getAdView(),clickViews,loadListener.adParam, layoutParams, nativeAdData);
    }
}
