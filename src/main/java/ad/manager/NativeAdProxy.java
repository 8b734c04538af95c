/*
 * Wraps one lazily created native ad manager and forwards native data storage, ad dispatch,
 * embedded open and close, and close calls to it. If the constructor fails, the manager stays null
 * and every method falls back to doing nothing, returning false, or returning null. Errors from
 * the manager are caught and never rethrown. loadSource joins this stored data with AdManager's ad
 * lookup to mark a request ready.
 */
package ad.manager;

import ads.nativead.view.AdInfo;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

public class NativeAdProxy {
    public static String TAG = "NativeDispachProxy";
    public ad.nativeview.manager.NativeAdManager nativeBridge = null;
    public static NativeAdProxy instance;
    public NativeAdProxy() {
        try {
            nativeBridge = new ad.nativeview.manager.NativeAdManager();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on first call with no locking, and returns the same instance
     * afterwards.
     */
    public static NativeAdProxy getInstance(){
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public Object getNativeData(int id) {
        if (nativeBridge != null) {
            try {
                return nativeBridge.getNativeDataById(id);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The result is false on every path, whatever the manager does.
     */
    public boolean dispatchNativeAd(AdParam param, AdHost2 host) {
        if (nativeBridge != null){
            try{
                nativeBridge.dispatchNativeAd(param,host);
            }catch (Throwable e){
                Logger.debug(TAG, TextDecoding.decode(new byte[]{}, 156) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean closeEmbedded(AdParam param){
        if (nativeBridge == null){
            return false;
        }

        try{
            return nativeBridge.closeEmbeddedAd(param);
        }catch (Throwable e){
            e.printStackTrace();
        }

        return false;
    }

    public void putNativeData(int id, Object context) {
        if (nativeBridge != null) {
            try {
                nativeBridge.putNativeData(id, context);
            }catch (Throwable e){

            }
        }
    }

    public void closeNativeAd(String tag){
        if (nativeBridge != null){
            try{
                nativeBridge.closeNativeAD(tag);
            }catch (Throwable e){

            }
        }
    }

    public void removeNativeData(int id) {
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 228));
        if (nativeBridge != null) {
            try {
                nativeBridge.removeNativeData(id);
            } catch (Throwable e) {
            }
        }
    }

    public boolean openEmbedded(AdInfo info, AdHost2 host){
        if (nativeBridge != null){
            try{
                return nativeBridge.openEmbeddedAd(info,host);
            }catch (Throwable e){

            }
        }
        return false;
    }

    public void closeNativeAdById(int id) {
        if (nativeBridge != null){
            try{
            nativeBridge.closeNativeAdById(id);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public void notifyEvent(int id) {
        if (nativeBridge != null) {
            try {
                nativeBridge.eventCallBack(id, 1, null);
            } catch (Throwable e) { }
        }
    }

    /**
     * True only when the manager has stored data for the param's id; a missing manager or a caught
     * error gives false.
     */
    public boolean isValid(AdParam param) {
        return param != null && getNativeData(param.getId()) != null;
    }

    /** The native data of the ad has come: its request is ready to show. */
    public void loadSource(int id) {
        // Both the ad lookup and the stored data must be present; otherwise the call has no
        // effect.
        AdParam param = AdManager.getInstance().findAd(id);
        if (param != null && getNativeData(id) != null) {
            param.notifyReady();
        }
    }
}
