package com.vivo.mobilead.unified.base.widget.animation;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView2;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;

/**
 * The end card's web page in a reward video template: an AdWebView2 showing the ad's interactive page, which the end
 * card starts, stops, mutes and tells the video's progress.
 */
public class VideoCardView extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VideoCardView(context, viewCache);
        }
    }

    private final AdWebView2 webView;
    private int progress;

    public VideoCardView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new AdWebView2(context.forViewConstruction());
        webView.setInteract(true);
        __mNative = webView;
    }

    public void bindAd(AdModel adModel, String posId, BackUrlInfo backUrlInfo, int actionType, int adPosition) {
        webView.bindAd(adModel, posId, backUrlInfo, actionType, adPosition);
    }

    public void setCallback(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    public void start() {
        webView.resumeInteract();
    }

    public void stop() {
        webView.pauseInteract();
    }

    public void setPaused(boolean paused) {
        if (paused) {
            webView.pauseInteract();
        } else {
            webView.resumeInteract();
        }
    }

    public void setMuted(boolean muted) {
        webView.setMute(muted);
    }

    /** 0 mutes the page, anything else lets it play its sound. */
    public void setVolume(int volume) {
        webView.setMute(volume == 0);
    }

    /** Whether the page takes touches. */
    public void setCardEnabled(boolean enabled) {
        webView.setEnabled(enabled);
    }

    /** The video's play time (s) the page may show. */
    public void setProgress(int videoTime) {
        progress = videoTime;
    }

    /** Tells the page it is shown now. */
    public void refresh() {
        webView.sendVisibilityState(true);
    }

    public void destroy() {
        webView.destroy();
    }
}
