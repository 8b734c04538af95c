package com.splash;

import ad.manager.AdHost2;
import ad.manager.NativeAdProxy;
import ad.popup.view.SplashAdView2;
import ad.view.base.AdCloseListener;
import ads.nativead.view.NativeAdData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a native video ad full screen (the native templates start it for the open type "video"); the ad's id
 * comes as the intent's int extra. Closing the ad finishes the activity.
 */
public class AdSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object data = NativeAdProxy.getInstance().getNativeData(adIdOf(getIntent().getExtras()));
        if (!(data instanceof NativeAdData)) {
            finish();
            return;
        }
        SplashAdView2 adView = new SplashAdView2(this, (NativeAdData) data);
        adView.setListener(new AdCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        adView.bindAd(new AdHost2() {
            @Override
            public void addADView(View view, String adType) {
                setContentView(view);
            }

            @Override
            public Activity getActivity() {
                return AdSplashActivity.this;
            }

            @Override
            public ViewGroup getParent() {
                return (ViewGroup) getWindow().getDecorView();
            }
        });
    }

    private static int adIdOf(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
            }
        }
        return -1;
    }
}
