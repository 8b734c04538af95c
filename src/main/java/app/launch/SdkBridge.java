/*
 * Declares, with no bodies or default methods, the operations the app uses to reach the SDK layer,
 * so an implementing class supplies all behaviour, including storage, threading and handling of
 * null arguments. Only the signatures are fixed here. Several methods share identical parameter
 * lists, and many take long runs of positional String or int arguments, so a call bound to the
 * wrong method or given swapped arguments still compiles. Signatures mix the SDK's internal types
 * (BridgeListener, AdInfo) with the app's AdCallbacks listener types, so any implementation
 * depends on both.
 */
package app.launch;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.core.internal.platform.bridge.callback.BridgeListener;
import sdk.core.model.ad.AdInfo;

public interface SdkBridge {
    /**
     * Separate from isFeatureEnabled, which has the same String-to-boolean shape; whether the two
     * agree is left to the implementation.
     */
    boolean hasFeature(String name);

    /**
     * The ad type is a plain int, so nothing here restricts which values are accepted; the same
     * int-plus-AdCloseListener pair appears in showAd and loadAd.
     */
    void setAdCloseListener(int adType, AdCallbacks.AdCloseListener listener);

    /**
     * Takes a mutable HashMap; the declaration does not say whether the implementation keeps or
     * copies it, so callers should not rely on either.
     */
    void recordAdEvent(HashMap<String, String> params, String placementName, int adType, String fingerprint, int adId);

    void updateScore(int sessionCount, float durationSeconds);

    void recordTrackEvent(String eventName, int source, int attemptCount, String context);

    /**
     * saveStringPair, saveStringPairNamed, setKeyPair, setTagValue, putExtra and setStringExtra
     * all take (String, String), so calling the wrong one is never caught at compile time.
     */
    void saveStringPair(String name, String value);

    void registerAdCallback(String eventType, String adName, AdCallbacks.AdCloseListener listener);

    void clearKey(String key);

    void saveStringOnce(String key, String value);

    /**
     * The second argument is supplied by the caller alongside the key; getConfigValue and getLabel
     * follow the same (key, fallback) shape.
     */
    String readStringValue(String key, String defaultValue);

    void resetState();

    void removeKey(String key);

    void recordLevelEvent(int level, int attemptCount, int errorCode, String message);

    void recordLocation(double lat, double lng, int accuracy);

    String getLastSessionId();

    void recordSecondaryEvent(int level, int attemptCount, int errorCode, String data);

    void recordProgress(String key, int cur, float total);

    void clearAllState();

    void markReady();

    void recordFlagEvent(String key, String actionName, boolean success);

    void notifyStart();

    void setCounter(int value);

    /**
     * Declared as returning a HashMap, so callers can mutate the result; whether that affects
     * stored state depends on the implementation.
     */
    HashMap<String, String> getParams();

    /**
     * setParams and setParamsMap have the same signature and are declared independently.
     */
    void setParams(HashMap<String, String> params);

    void saveStringPairNamed(String key, String value);

    String getDeviceId();

    String getSessionToken();

    void saveTagged(String key, String value, String category);

    void saveSingleString(String key);

    void clearTagged(String key);

    void setUserId(String userId);

    void saveStringIfAbsent(String key, String value);

    void reportEvent(String event, String category, String label, String extra);

    void setDebugMode(boolean enabled);

    /**
     * Returns a primitive int, so an absent key cannot be signalled with null; getCountFor and
     * getRetryCount have the same limitation.
     */
    int getIntValue(String key);

    String readValue(String key);

    void setPairInt(int first, int second);

    String readSecondaryValue(String key);

    void setParamsMap(HashMap<String, String> params);

    void recordTimedEvent(String type, int errorCode, int attemptCount, String message);

    int getRetryCount();

    void recordDetailedEventBasic(String eventType, int errorCode, int attemptCount, int delta, int interval);

    void resetAll();

    String getAppToken();

    String getSecondaryToken();

    void clearCachedCount();

    void clearCache();

    String getCachedValue();

    void saveNamedValue(String name);

    String getKeyValue(String key);

    String getAdPlacement();

    void trackEventWithParams(String event, HashMap<String, String> params, int type);

    void setCachedKey(String key);

    boolean isTargetEnabled();

    /**
     * Parameter order differs from reportAdRevenue and reportAdClick: here adId comes first and
     * adType third, and precision is a String rather than an int.
     */
    void reportAdImpression(String adId, String placement, int adType, String network, String currency,
            String precision, int revenue, int status, String extra);

    /**
     * Starts with adType, then adId, and carries precision as an int and revenue as an int, unlike
     * reportAdImpression.
     */
    void reportAdRevenue(int adType, String adId, String placement, String network, String currency, int revenue,
            int precision, int status, int retryCount,
            HashMap<String, String> extras, String sessionId, String label, String source);

    void trackTypedEvent(int type, HashMap<String, String> params);

    void recordSimpleEvent(String key);

    int getCachedCount();

    void recordAdStats(String key, int loadCount, int showCount, int clickCount, int errorCode, int duration);

    void setTag(String tag);

    void setNameOnly(String name);

    void refresh();

    boolean isTagEnabled(String tag);

    void recordProgressValue(String key, int step, float value);

    String getTagValue();

    void setTagName(String name);

    void setTagState(String state);

    void setTagSimple(String key, String value);

    void setPhaseKey(String key);

    void clearTagSimple();

    /**
     * The declaration does not state whether the stream is read to the end or closed, so the
     * caller keeps responsibility for closing it.
     */
    String readStream(BufferedInputStream input);

    void resetPhase();

    void setPhaseOn(String key);

    void setPhaseOff(String key);

    void setPhaseParams(String key, String value);

    String getPhaseValue();

    boolean isPhaseReady();

    void resetPhaseTwo();

    void setPhaseToken(String token);

    void setPhaseOrder(String order);

    void setPhaseExtra(String key, String value, String label, String group);

    /**
     * Takes the same eight parameters, in the same order, as the first eight of setPhaseData,
     * which adds a trailing source.
     */
    void setPhaseDetail(int type, int level, String key, String value, int count, String label, String group,
            String extra);

    int getPhaseCount();

    void clearPhaseFlag();

    String getPhaseName(int index);

    void markPhaseDone();

    String getPhaseAction();

    void resetPhaseAction();

    void setPhaseStop();

    void setPhaseAction(int type, String action, int count);

    void setPhaseReset(String key);

    boolean isCallbackEnabled();

    void setPhaseHold(String key, int duration);

    String getPhaseHold();

    void setPhaseCheck(String key);

    String getPhaseKey(String key);

    void clearPhaseHold();

    void setPhaseAudit(String key);

    void clearPhaseConfig();

    void setResultListener(AdCallbacks.ResultListener listener);

    int getPhaseDetail();

    void setPhaseDeferred(String key);

    void setPhaseFailed(String key);

    String getPhaseCode();

    void setPhaseLimit(int limit);

    String getPhaseResult();

    void resetPhaseCode();

    void setPhaseAborted(String key);

    boolean isPhaseOne(String key);

    String getPhaseLabel(int index);

    void notifyPhaseDone();

    void resetPhaseSlot();

    void notifyPhaseFallback(String key);

    void setPhaseNotice(String key, String value, String group, String unit);

    String getInstallId();

    String getVersionName();

    boolean isInitialized();

    boolean isLoggedIn();

    void setAccountId(String accountId);

    String getConfigValue(String key, String defaultValue);

    /**
     * Takes a long with no unit stated in the signature.
     */
    void setCallbackDelay(long delay);

    void cancelPending();

    /**
     * Amount and price are doubles and quantity an int; the order (amount, currency, quantity,
     * price, status) must be kept because amount and price share a type.
     */
    void reportPurchase(double amount, String currency, int quantity, double price, int status);

    String getUserId();

    String getCountryCode();

    void setLanguage(String language);

    /**
     * Shares its first nine parameters with reportAdRevenue, but takes no extras map; sessionId,
     * label, source and extra then follow as Strings.
     */
    void reportAdClick(int adType, String adId, String placement, String network, String currency, int revenue,
            int precision, int status, int retryCount, String sessionId,
            String label, String source, String extra);

    void clearUserData();

    void setUserProperty(String name, String value);

    int getLoginType();

    void reportError(String tag, String code, String message, String stack, String extra);

    boolean isAdReady(int adType);

    void showAd(int adType, AdCallbacks.AdCloseListener listener);

    void setCallbackTarget(String target);

    String getPackageVersion();

    void setKeyPair(String key, String value);

    void recordEvent(String key);

    void clearOnClick();

    /**
     * Receives an Android Context; the declaration does not say whether it is retained.
     */
    void attachContext(Context context);

    void finishSession();

    void setOnClick(String key, String action);

    int getNetworkType();

    void requestUpdate();

    void resetStateName();

    void d(String tag, String message);

    /**
     * Returns void, unlike View.dispatchTouchEvent, so an implementation cannot report whether the
     * event was consumed.
     */
    void dispatchTouchEvent(MotionEvent event);

    String getAppName();

    String getChannel();

    String getOaid();

    String getSignature();

    void setLabelText(String text);

    void setLevel(int level);

    void setScene(String scene);

    void setTagParams(String tag, HashMap<String, String> params);

    void setTagValue(String key, String value);

    void setTagDetail(String type, String adName, String pkgName, String channel, String extra, int level);

    boolean hasKey(String key);

    String getScene();

    void setTagNumber(int number);

    void setSoundEnabled(boolean enabled);

    void setTagCount(int count);

    void setTagString(String key, int impressions, int clicks, int revenue);

    void setStateListener(AdCallbacks.StateListener listener);

    void resetTags();

    String getTagFull(String key);

    void updateNamedText(String name, String text);

    void setTagEnabled(boolean enabled, long delay);

    void setTagPair(int key, int value);

    void setTheme(String theme);

    void setTagRecord(int impressions, int clicks, String type);

    void clearTagMetric();

    void setNickname(String name);

    void clearNickname();

    String getStringExtra(String key);

    void resetTagNumber();

    String getStateName();

    void putExtra(String key, String value);

    void setTagBucket(int bucket);

    String getSessionId();

    void setStringExtra(String key, String value);

    boolean isTagReady();

    void clearExtra(String key);

    void notifyExit();

    int getTagNumber();

    void setLabel(String key, String label);

    String getLabel(String key, String defaultLabel);

    void setTagKey(String key);

    int getCountFor(String key);

    void setPhaseBucket(int bucket);

    String getPhaseMarker(String key);

    boolean isPhaseRunning();

    void setTagFloat(String key, String label, float value);

    void recordAmount(double amount, int type);

    void clearPhaseCooldown();

    void clearPhaseFlagged();

    void notifyPhaseDeferred();

    void setPhaseFinished();

    void setPhaseSession(String key, String value);

    boolean isPhaseCompleted();

    /**
     * Nine positional arguments; the first eight match setPhaseQueue exactly, and this method adds
     * a trailing source String.
     */
    void setPhaseBlock(String key, int type, String value, String group, int count, String unit, String label,
            String extra, String source);

    void setPhaseLabel(String label);

    void setPhaseName(String name);

    void loadAd(int adType, AdCallbacks.AdCloseListener listener);

    int getPhaseTier();

    void setPhaseMode(String mode);

    void resetPhaseDetail();

    /**
     * Same leading eight parameters as setPhaseBlock, without source.
     */
    void setPhaseQueue(String key, int type, String value, String group, int count, String unit, String label,
            String extra);

    void setPhaseRange(int start, int end);

    void setPhaseScore(String key, float score);

    String getPhaseState();

    void setPhaseGroup(String group);

    void setPhaseNumber(int number);

    String getPhaseGroup();

    String getPhaseToken();

    void notifyPhaseStatus(int status, String message);

    void setPhaseMarker(String key, int position, String value);

    void setPhaseTriplet(String first, String second, String third);

    String getPhaseOrder();

    void setPhaseStatusText(String text);

    /**
     * setPhaseRatioScaled takes the same three parameters plus an int scale.
     */
    void setPhaseRatio(String key, int count, double ratio);

    void setPhaseRatioScaled(String key, int count, double ratio, int scale);

    void setPhaseTrigger(String trigger);

    void setPhaseVisible(boolean visible, String key);

    boolean isPhaseVisible();

    /**
     * Extends setPhaseDetail's parameter list with a final source String.
     */
    void setPhaseData(int type, int level, String key, String value, int count, String label, String group,
            String extra, String source);

    void notifyReport();

    void setPhaseHidden();

    String getPhaseReport();

    String getPhaseRank(String key);

    void setPhaseCode(int code);

    boolean isPhaseHidden();

    void notifyPhaseFinished();

    void setPhaseAmount(String key, String value, float amount);

    long getPhaseTime();

    /**
     * Revenue is passed as a String while amount is a float, so the two are not interchangeable
     * positionally.
     */
    void setTagFlag(String key, String value, String revenue, float amount, String isoName, String countryCode,
            String placement);

    void setPhaseRetry(String key);

    void setPhaseStatus(int status, String value);

    void setPhaseFallback(String key);

    String getPhaseFallback();

    /**
     * Order is type, key, count, level, score, whereas setPhaseHint uses type, key, level, count,
     * score; swapping level and count between the two still compiles.
     */
    void recordPhaseDetail(int type, String key, int count, int level, int score, String label, String group,
            String extra);

    void setPhaseWeight(String key, int count, double weight);

    String getPhaseWeight();

    /**
     * The only phase method taking a HashMap of extras, which sits between score and label.
     */
    void setPhaseHint(int type, String key, int level, int count, int score, HashMap<String, String> extras,
            String label, String trigger);

    void clearPhaseData();

    /**
     * These six methods match the callback signatures of androidx DefaultLifecycleObserver, but
     * this interface does not extend it, so an implementation is not registered as a lifecycle
     * observer by this declaration alone.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void startSession();

    void endSession();

    boolean isFeatureEnabled(String feature);

    int getSessionCount();

    void clearSession();

    void markSessionDone();

    void setSessionKey(String key);

    void setSessionName(String name);

    String getSessionName();

    void resumeSession();

    void setSessionActive(boolean active);

    void setSessionParams(HashMap<String, String> params);

    void pauseSession();

    void setSessionValue(String key, String value);

    void setSessionRange(int start, int end);

    void setSessionLabel(String key, String label);

    String getSessionLabel();

    void setSessionTag(String tag);

    void setSessionSource(String source);

    void setSessionTarget(String target);

    void clearSessionTarget();

    void clearSessionSource();

    void clearSessionTag();

    void setSessionLocked(boolean locked);

    void refreshSession();

    String getSessionEntry(int index, String key);

    void setSessionEntry(String entry);

    void clearSessionEntries();

    String getLastEntry();

    void putEntry(String key, String value);

    void flushEntries();

    String getEntryKey();

    void removeEntry(String key);

    void setEntryVisible(boolean visible, String key);

    boolean hasEntries();

    boolean isPhaseActive(String key, int index);

    void setPhaseCount(int current, int total);

    boolean isEntryReady();

    void clearEntryState();

    void recordEntry(String key, String value, String group, String unit);

    void setEntryType(int type, String key);

    boolean hasEntry(String key);

    void resetEntries();

    void addEntry(String key);

    /**
     * Twelve positional arguments mixing Strings and ints; each argument's position must match
     * exactly.
     */
    void recordEntryDetail(String key, int type, String value, int count, String group, int level, String unit,
            String label, int score, String source,
            String extra, int status);

    /**
     * Uses a raw List of Map and returns Object, so callers must cast the result and the element
     * types are unchecked.
     */
    Object getPhaseObject(String key, List<Map> params);

    void notifyPhaseObject();

    void setPhaseEvent(String event);

    void setEntryName(String name);

    void setPhaseResult(String key, int count, float value);

    /**
     * The listener type comes from the SDK's internal bridge callback package.
     */
    void setBridgeListener(BridgeListener listener);

    int getEntryCount();

    void setEntryGroup(String group);

    void clearEntryGroup();

    void notifyEntriesChanged();

    void syncEntries();

    void recordEntryValue(int type, String key, String label, float value, int count);

    /**
     * Takes an SDK AdInfo model and returns a boolean.
     */
    boolean canShow(AdInfo adInfo);

    void recordBatch(String key, int count, String message);

    String getEntryRange(int start, int end);

    /**
     * Takes min first and max second; nothing in the signature enforces min not exceeding max.
     */
    void setEntryLimits(int min, int max);

    void recordTagMetric(String key, int count, int extra, int metric);

    void setEntrySource(String source);

    int getEntryLimit();

    void clearEntries();

    void setEntryTitle(String title);
}
