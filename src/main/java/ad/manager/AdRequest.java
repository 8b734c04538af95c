/*
 * Binds at most one AdParam to an ad request and relays ad lifecycle events to an optional
 * listener. An ad is bound either by load, which runs only once and then reports whether the
 * request was filled, or by attachAd. close notifies the listener and then detaches, which
 * unregisters the request from AdManager2 and clears both the ad and the listener.
 */
package ad.manager;

import com.nativelib.NativeBridge;

public class AdRequest {
    public AdParam ad;
    public AdRequestListener listener;
    public String adTag = "";
    /**
     * Starts at -1; nothing in this class changes it afterwards.
     */
    public int state;

    public boolean loadStarted;

    public AdRequest(){
        ad = null;
        listener = null;
        state = -1;
        loadStarted = false;
    }

    /**
     * 广告接口
     */
    public static interface AdRequestListener{
        public void onAdInfo(AdInfo info);
        public void onFilled(boolean filled);
        public void onReady();
        public void onError();
        public void onShow();
        public void onClose();
        public void onInfo(AdInfo info);
        public void onLoaded();
    }

    public int getState(){
        return state;
    }

    /**
     * Sets the released ad's state to 0, the opposite of the 1 that bindAd sets. After this, every
     * notify method does nothing, because the listener is gone.
     */
    public void detach(){
        AdManager2.getManager().removeAdItem(this);
        if(ad != null){
            ad.setState(0);
        }
        ad = null;
        listener = null;
    }

    public void reset(){
        detach();
    }

    public void popMaterial(AdInfo info) {
        if (listener != null) {
            listener.onAdInfo(info);
        }
    }

    public void notifyLoadError() {
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Does nothing if an ad is already bound or the argument is null, so onLoaded fires only for a
     * new binding.
     */
    public void attachAd(AdParam ad) {
        if (this.ad != null){
            return;
        }
        if (ad==null){
            return;
        }

        bindAd(ad);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * The loadStarted guard makes any second call return without callbacks. onFilled reports
     * whether an ad is bound at that moment, so it is true even when attachAd bound one earlier
     * and the argument is null.
     */
    public void load(AdParam ad) {
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        if (ad != null && this.ad == null) {
            bindAd(ad);

            if (listener != null) {
                listener.onLoaded();
            }
        }

        if (listener != null) {
            listener.onFilled(this.ad != null);
        }
    }

    public void bindAd(AdParam ad){
        if (this.ad == null) {
            this.ad = ad;
            ad.setTag(getAdTag());
            this.ad.setTag(adTag);
            this.ad.setState(1);
        }
    }

    public AdParam getAd(){
        return ad;
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void sendInfo(AdInfo info) {
        if (listener != null) {
            listener.onInfo(info);
        }
    }

    /**
     * The listener is told first, because reset clears it.
     */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        reset();
    }

    public String getAdTag(){
        return NativeBridge.convert(adTag);
    }
}
