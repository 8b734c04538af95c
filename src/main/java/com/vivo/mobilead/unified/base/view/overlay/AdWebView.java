/*
 * Web view that shows an ad page on a transparent background and is raised to the front when it is
 * built. loadAd stores the ad model and, when that model is non-null, copies the ad config's skip
 * flag into the inherited cookie-access field. It then installs a web view client whose error
 * callback reports a load error tagged with the caller's string. setLightComponentsListener
 * attaches a JavaScript bridge only when the listener is non-null.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {
    private String headText = StringDecoder.decode(new byte[]{}, 142);
    private String midText = StringDecoder.decode(new byte[]{}, 57);
    private String tailText = StringDecoder.decode(new byte[]{}, 122);
    private AdModel adModel;
    private LightComponentsListener componentsListener;

    public AdWebView(Context context) {
        super(context, false);
        initView();
    }

    /**
     * Static accessor that the anonymous client in loadAd uses to read the model stored on this
     * view at the time an error arrives.
     */
    public static AdModel getAdModel(AdWebView adWebView) {
        return adWebView.adModel;
    }

    private void initView() {
        // Colour 0 is fully transparent, so whatever lies behind the view shows through until the
        // page draws.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.componentsListener = listener;
        if (null != this.componentsListener) {
            // Each call with a non-null listener adds a new bridge. Passing null only clears the
            // stored field and removes no interface here.
            addJavascriptInterface(new LightComponentsJsBridge(getContext(), this, this.componentsListener), StringDecoder.decode(new byte[]{}, 246));
        }
    }

    public void loadAd(final AdModel adModel, final String str) {
        AdConfig adParams;
        this.adModel = adModel;
        // A null model still overwrites the field, but no new client is installed, so any client
        // from an earlier call stays in place.
        if (this.adModel != null) {
            this.adModel = adModel;
            adParams = adModel.getAdParams();
            if (adParams != null) {
                boolean isSkipEnabled = adParams.isSkipEnabled();
                this.isCookieAccess = isSkipEnabled;
            }
            setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.isFullScreen(), false, adModel) {
                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    // The base handling runs first, then the error is reported with the string
                    // given to loadAd and the fixed values 1, 1.
                    AdReportUtils.reportAdLoadError(AdWebView.getAdModel(AdWebView.this), str, 1, 1);
                }
            });
        }
    }
}
