package ad.manager;

import ad.image.preload.ConfigLoader;
import ads.nativead.view.AdInfo;
import app.util.Logger;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request/record: the parameters the game or the native core hands in (id, slot, type, platform, ...),
 * extras added on the way, its status, and the events it goes through (loaded, failed, shown, clicked, opened,
 * closed), which it hands on to its callbacks and to AdManager2, the app-level listeners' hub.
 */
public class AdParam {
    public static final String KEY_ID = "id";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_TYPE = "type";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_NAME = "name";
    public static final String KEY_POSITION = "position";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_TARGET = "target";
    public static final String KEY_OVERLAY = "overlay";
    public static final String KEY_STYLE = "style";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_DEVICE = "device";

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_OPENING = 4;
    public static final int STATUS_ATTACHED = 5;
    public static final int STATUS_CLOSED = 6;
    public static final int STATUS_FINISHED = 7;
    public static final int STATUS_REWARDED = 8;

    /** ad types (by the hash codes the dispatchers switch on) that cover the screen while shown */
    private static final int[] FULL_SCREEN_TYPES = {-895866265, -985760068, 433879839, 112202875, -1733298371, 2027751386};
    private static final int[] INTERSTITIAL_TYPES = {-985760068, 433879839};
    /** ad types (by hash code) that give the player a reward when played long enough */
    private static final int[] REWARD_TYPES = {112202875};

    public interface Callback {
        void onLoaded(AdInfo adInfo);

        void onFailed(String code, String msg);
    }

    public interface CloseListener {
        void onClosed();
    }

    /** What the start-up splash (no AdParam, id -1) reports for its slot. */
    public static final class SplashAdSlotKeys {
        public static final String KEY_READY = "ready";
        public static final String KEY_FAILED = "failed";
        public static final String KEY_SHOW = "show";
        public static final String KEY_CLICK = "click";
        public static final String KEY_DISMISS = "dismiss";
        public static final String KEY_CLOSE = "close";
        public static final String KEY_RELOAD = "reload";
        public static final String SPLASH = "splash";
    }

    public enum EventType {
        RENDERED, LOAD_FAILED
    }

    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> extras = new HashMap<>();
    private int status = STATUS_NONE;
    private boolean rewarded;
    private int state;
    private String tag = "";
    private String errorCode = "";
    private String errorMsg = "";
    private Callback callback;
    private CloseListener closeListener;

    public AdParam() {
    }

    public AdParam(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /** Reads the parameters from a JSON object; false when it holds no ad id. */
    public boolean init(String json) {
        params.putAll(ConfigLoader.parseJsonMap(json));
        return params.containsKey(KEY_ID) && getId() >= 0;
    }

    // ---- parameters and extras

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : extras.get(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getParam(key));
        } catch (Exception e) {
            return -1;
        }
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        String value = extras.get(key);
        return value != null ? value : params.get(key);
    }

    public HashMap<String, String> getExtra() {
        return extras;
    }

    /** Takes over the parameters and extras of the same ad asked for again (e.g. for showing it). */
    public void bindParam(AdParam other) {
        if (other != null && other != this) {
            params.putAll(other.params);
            extras.putAll(other.extras);
        }
    }

    public boolean matchesAd(AdParam other) {
        return other != null && (other == this || other.getId() == getId());
    }


    // ---- the template's settings, read from the ad's parameters

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public String getValue(String key) {
        return getParam(key);
    }

    public void saveValue(String key, String value) {
        putExtra(key, value);
    }

    public void putParam(String key, String value) {
        putExtra(key, value);
    }

    public String getStyle() {
        return text(KEY_STYLE);
    }

    public String getAdStyle() {
        return getStyle();
    }

    public int getLayoutIndex() {
        return getInt(KEY_LAYOUT);
    }

    public String getSceneType() {
        return getOpenType();
    }

    public String getPlacementId() {
        return getSlot();
    }

    public String getDeviceInfo() {
        return text(KEY_DEVICE);
    }

    public void logEvent(String event, String msg) {
        Logger.info("AdParam", "ad " + getId() + " " + event + " " + msg);
    }

    public void reportEvent(String stage, String msg, String code, String detail) {
        onLoadFailed(stage, msg, code, detail);
    }

    // ---- identity

    public int getId() {
        return getInt(KEY_ID);
    }

    public int getAdId() {
        return getId();
    }

    public String getSlot() {
        return text(KEY_SLOT);
    }

    public String getSlotId() {
        return getSlot();
    }

    public String getPositionId() {
        return getSlot();
    }

    public String getKey() {
        return getSlot();
    }

    public String getAdKey() {
        return getSlot();
    }

    public String getType() {
        return text(KEY_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getAdCategory() {
        return getType();
    }

    public String getOpenType() {
        return text(KEY_OPEN_TYPE);
    }

    public int getSubType() {
        return getInt(KEY_SUB_TYPE);
    }

    public String getPlatform() {
        return text(KEY_PLATFORM);
    }

    public String getAdapterName() {
        return getPlatform();
    }

    public String getName() {
        return text(KEY_NAME);
    }

    public String getAppId() {
        return text(KEY_APP_ID);
    }

    public String getAdPlacement() {
        return text(KEY_TARGET);
    }

    public int getPosition() {
        return getInt(KEY_POSITION);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isInterstitial() {
        return typeIn(INTERSTITIAL_TYPES);
    }

    public boolean isCountable() {
        return typeIn(FULL_SCREEN_TYPES);
    }

    public boolean isOverlay() {
        return getInt(KEY_OVERLAY) == 1;
    }

    // ---- status

    public int getStatus() {
        return status;
    }

    public boolean isLoaded() {
        return status == STATUS_LOADED;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void reset() {
        status = STATUS_NONE;
        errorCode = "";
        errorMsg = "";
    }

    public void prepareLoad() {
        status = STATUS_LOADING;
    }

    public void markRequested() {
        status = STATUS_OPENING;
    }

    public void markPending() {
        status = STATUS_NONE;
    }

    public void onResponse() {
        Logger.debug("AdParam", "response for ad " + getId());
    }

    // ---- events: loaded

    public void onAdLoaded(AdInfo adInfo) {
        status = STATUS_LOADED;
        if (callback != null) {
            callback.onLoaded(adInfo);
        }
        AdManager2 manager = AdManager2.getManager();
        manager.notifyAdLoaded(this);
        if (adInfo != null) {
            manager.notifyNativeLoaded(this);
        }
    }

    public void notifyLoadSuccess() {
        onAdLoaded(null);
    }

    public void notifyReady() {
        if (status != STATUS_LOADED) {
            onAdLoaded(null);
        }
    }

    public void markLoaded() {
        notifyReady();
    }

    public void markReady() {
        notifyReady();
    }

    // ---- events: failed

    public void onLoadFailed(String stage, String msg, String code, String detail) {
        status = STATUS_FAILED;
        errorCode = TextUtils.isEmpty(code) ? stage : code;
        errorMsg = TextUtils.isEmpty(detail) ? msg : detail;
        Logger.warn("AdParam", "ad " + getId() + " failed: " + errorCode + " " + errorMsg);
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
        AdManager2.getManager().onAdStatusChanged(this);
    }

    public void onAdError(String code, String msg) {
        onLoadFailed(code, msg, "", "");
    }

    public void onError(String code, String msg) {
        onAdError(code, msg);
    }

    public void notifyLoadFailed(String code, String msg) {
        onAdError(code, msg);
    }

    public void notifyShowFailed(String code, String msg) {
        onAdError(code, msg);
    }

    public void notifyError(String stage, String msg, String code, String detail) {
        onLoadFailed(stage, msg, code, detail);
    }

    public void reportError(String code, String msg) {
        onAdError(code, msg);
    }

    public void reportError(String stage, String msg, String code, String detail) {
        onLoadFailed(stage, msg, code, detail);
    }

    // ---- events: shown, clicked, opened, closed

    public void notifyShow() {
        status = STATUS_ATTACHED;
        AdManager2 manager = AdManager2.getManager();
        manager.onAdStatusChanged(this);
        manager.showTipView(this);
    }

    public void notifyClick() {
        AdManager2.getManager().handleClick(this);
    }

    public void onClick() {
        notifyClick();
    }

    /** The player earned the ad's reward (a reward video played long enough). */
    public void notifyReward() {
        status = STATUS_REWARDED;
        rewarded = true;
        AdManager2.getManager().onAdStatusChanged(this);
    }

    /** A reward ad that closed before it gave its reward (the player left the video early). */
    public boolean isClosedEarly() {
        return typeIn(REWARD_TYPES) && !rewarded;
    }

    public void markOpened() {
        AdManager2.getManager().handleOpenResult(this);
    }

    public void notifyClose() {
        if (status == STATUS_CLOSED || status == STATUS_FINISHED) {
            return;
        }
        status = STATUS_CLOSED;
        if (closeListener != null) {
            closeListener.onClosed();
        }
        AdManager2.getManager().onAdStatusChanged(this);
        status = STATUS_FINISHED;
    }

    public void markClosed() {
        notifyClose();
    }

    public void markClosed(AdParam other) {
        bindParam(other);
        notifyClose();
    }

    // ---- reports for the start-up splash, which has no AdParam

    public static void report(String event, String key, String slotId) {
        Logger.info("AdParam", event + " " + key + " " + slotId);
        AdManager2 manager = AdManager2.getManager();
        if (SplashAdSlotKeys.KEY_SHOW.equals(key)) {
            manager.dispatchAdState(1, 0);
        } else if (SplashAdSlotKeys.KEY_READY.equals(key)) {
            manager.dispatchAdState(2, 0);
        } else if (SplashAdSlotKeys.KEY_FAILED.equals(key)) {
            manager.dispatchAdState(3, -1);
        }
    }

    public static void reportEvent(String event, EventType type, Map<String, String> extra) {
        Logger.info("AdParam", event + " " + type + " " + extra);
        AdManager2 manager = AdManager2.getManager();
        if (type == EventType.RENDERED) {
            manager.dispatchAdState(1, 0);
        } else {
            manager.dispatchAdState(3, -1);
        }
    }

    private String text(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    private boolean typeIn(int[] hashes) {
        int hash = getType().hashCode();
        for (int h : hashes) {
            if (h == hash) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "AdParam" + params + extras + " status=" + status;
    }
}
