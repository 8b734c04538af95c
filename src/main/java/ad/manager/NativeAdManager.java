/*
 * Routes native ad load and display events to listeners that are held in maps inside a shared
 * singleton. Load listeners are looked up by the ad's key. Event listeners are looked up first by
 * the ad's numeric id and then by its key. Each report method resolves a listener through these
 * lookups and calls it only when one is found. finishAd reports an error and drops the id
 * registration.
 */
package ad.manager;

import android.text.TextUtils;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import java.util.HashMap;
import app.base.SingletonBase;

public class NativeAdManager extends SingletonBase {

    public interface AdLoadListener {
        void onLoaded(AdParam param,AdInfo data);
        void onLoadEnd();
        void onLoadFailed(AdParam param);
    }

    public interface AdEventListener {
        void onShown(AdParam param);
        void onError(AdParam param);
        void onClicked(AdParam param);
        void onImpression(AdParam param, AdInfo data);
        void onClose(AdParam param);
    }

    /**
     * Keyed by AdParam.getKey(); notifyLoadEnd looks it up with a raw tag instead.
     */
    public final HashMap<String, AdLoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdEventListener> eventListeners = new HashMap<>();
    /**
     * Checked before eventListeners; it is the only map that removeListener ever changes.
     */
    public final HashMap<Integer, AdEventListener> listenersById = new HashMap<>();

    public static NativeAdManager getInstance() {
        return SingletonBase.getInstance(NativeAdManager.class);
    }

    public void reportImpression(AdParam param, AdInfo data)
    {
        AdEventListener callback = findEventListener(param);
        if (callback != null) {
            callback.onImpression(param, data);
        }
    }

    public void reportClick(AdParam param)
    {
        AdEventListener callback = findEventListener(param);
        if (callback != null) {
            callback.onClicked(param);
        }
    }

    public void reportClose(AdParam param)
    {
        AdEventListener callback = findEventListener(param);
        if (callback != null) {
            callback.onClose(param);
        }
    }

    /**
     * Returns null for a null param or an empty key, so callers never query the map with them.
     */
    public final AdLoadListener findLoadListener(AdParam param) {
        if (param == null || TextUtils.isEmpty(param.getKey()))
            return null;
        return loadListeners.get(param.getKey());
    }

    public void deliverLoadResult(AdParam param, AdInfo data) {
        AdLoadListener listener = findLoadListener(param);
        if (listener != null) {
            listener.onLoaded(param, data);
        }
    }

    // Listeners registered by id take precedence over those registered by key.
    public final AdEventListener findEventListener(AdParam param) {
        if (param == null) {
            return null;
        }
        // An id match returns right away, even when a key listener is also registered for the same
        // ad.
        if (listenersById.size() > 0 && listenersById.containsKey(param.getId())) {
            return listenersById.get(param.getId());
        }
        int v = eventListeners.size();
        // Returns whatever the map holds for the key, which may be null. With an empty key, or an
        // empty map, the result is null.
        if (v > 0 && !TextUtils.isEmpty(param.getKey()))
            return eventListeners.get(param.getKey());

        return null;
    }

    public void notifyLoadStart(AdParam param) {
        AdLoadListener listener = findLoadListener(param);
        if (listener != null) {
            listener.onLoadFailed(param);
        }
    }

    /**
     * Uses the tag as the map key directly, without going through an AdParam.
     */
    public void notifyLoadEnd(String tag) {
        AdLoadListener listener = loadListeners.get(tag);
        if (listener != null) {
            listener.onLoadEnd();
        }
    }

    public void reportAdPresented(AdParam param) {
        AdEventListener callback = findEventListener(param);
        Logger.info(TextDecoding.decode(new byte[]{}, 82), TextDecoding.decode(new byte[]{}, 42));
        if (callback != null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 54), TextDecoding.decode(new byte[]{}, 78));
            callback.onShown(param);
        }
    }

    /**
     * Only the id registration is removed; a listener registered under the ad's key stays and will
     * still be found by later lookups.
     */
    public final void removeListener(AdParam param) {
        if (param == null)
            return;
        if (listenersById.size() > 0) {
            listenersById.remove(Integer.valueOf(param.getId()));
        }
    }

    public ads.nativead.view.AdInfo getNativeAdapter(String tag) {
        return NativeAdRegistry.getInstance().findAdapter(tag);
    }

    /**
     * Logs how many key listeners exist, then calls onError on the resolved listener. Only when a
     * listener is found does it remove the id registration.
     */
    public void finishAd(AdParam param) {
        int vCount = eventListeners.size();
        String vCnt = StringDecoder.decode(new byte[]{}, 30) + vCount;
        Logger.info(TextDecoding.decode(new byte[]{}, 120), vCnt);
        AdEventListener callback = findEventListener(param);
        if (callback != null) {
            Logger.info(TextDecoding.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 20));
            callback.onError(param);
            removeListener(param);
        }
    }
}
