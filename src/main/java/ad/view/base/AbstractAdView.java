package ad.view.base;

import ad.manager.AdHost2;
import ad.manager.AdParam;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered ad template: a frame that builds its views from the ad's data (initViews, applyLayout), shows
 * the ad's image or media view (showBitmap, addChildView), adds itself to the host (renderAd) and leaves again
 * (dismiss), telling its close listener and the ad's request.
 */
public abstract class AbstractAdView extends FrameLayout {
    public NativeAdData adModel;
    public AdParam ad;
    public List<View> childViews = new ArrayList<>();
    public NativeAdView.Builder state;
    public boolean visible;
    public boolean loaded;
    public boolean layoutOk;
    public Animator pulseAnimator;
    public Bitmap iconBitmap;
    public AdCloseListener closeListener;
    public AdHost2 host;

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdData model) {
        super(context, attrs, defStyleAttr);
        this.adModel = model;
        this.ad = model != null ? model.getADParam() : null;
        initViews();
        layoutOk = applyLayout();
    }

    /** Builds the template's views. */
    public abstract void initViews();

    /** Sizes and places the views; false when the layout can't be made. */
    public abstract boolean applyLayout();

    /** Shows the ad's big image. */
    public abstract void showBitmap(Bitmap bitmap);

    /** Shows the ad's own media view (e.g. its video). */
    public abstract void addChildView(View view);

    public abstract String getAdType();

    public abstract void bindState(NativeAdView adView);

    public abstract void playAnimation(AdHost2 host);

    public abstract void loadAd(AdHost2 host);

    /** Adds the template to the host and tells the ad's request that it shows. */
    public abstract void renderAd(AdHost2 host, String adType);

    public boolean isAdAvailable() {
        return adModel != null && ad != null && layoutOk;
    }

    public void setListener(AdCloseListener listener) {
        this.closeListener = listener;
    }

    /** Shows the ad in the given host once its image is there. */
    public void bindAd(AdHost2 host) {
        this.host = host;
        loadAd(host);
    }

    /** The ad was clicked (by the user, or by the SDK's click event). */
    public void onClick() {
        if (ad != null) {
            ad.notifyClick();
        }
    }

    public void onStateChanged(int state) {
        if (ad != null) {
            ad.setState(state);
        }
    }

    /** Lets the parent that holds the template take the template's width. */
    public void resizeParentWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /** Takes the template off the screen and tells the listener and the ad's request. */
    public void dismiss() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        visible = false;
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (ad != null) {
            ad.notifyClose();
        }
    }
}
