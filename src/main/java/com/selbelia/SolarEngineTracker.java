/*
 * Forwards app events to the SolarEngine SDK and reports install attribution. init registers two
 * SessionTracker callbacks: a data callback that, when its value is empty or equals a fixed
 * string, pre-initializes and then initializes the SDK with an app id read from manifest metadata,
 * and an event listener that passes values under one key to handleEvent. Events that arrive before
 * initialization reports success are held in pendingEvents and flushed by the initialization
 * callback. Each event is also offered to reportEventOnce, which sends it to a backend through
 * ServiceLocator.serviceCache and records a persisted MMKV flag per event name. Attribution
 * results are stored, passed to AdManager, and then signalled through the static finishListener.
 */
package com.selbelia;

import analytics.events.EventListener;
import analytics.events.SessionTracker;
import analytics.events2.Callback2;
import analytics.events2.DataCallback;
import app.launch.AdManager;
import app.di.ServiceLocator;
import app.sdk.core.common.service.listener.AppContext;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.StringConstants;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SolarEngineTracker extends EventListener {
    public static final String tag = null;
    /**
     * Set to true only by the initialization callback on result code 0; until then handleEvent
     * queues events instead of sending them.
     */
    public boolean initialized = false;
    // events received before the SDK finished initializing
    private List<String> pendingEvents = new ArrayList<>();
    /**
     * Static, so one listener is shared by every instance; it is signalled when attribution is
     * processed, when attribution fails with nothing cached, or at once when attribution was
     * already recorded.
     */
    private static AppContext finishListener;

    /**
     * Picks the SDK call by case-insensitive name: one name becomes a registration model, another
     * a purchase model with amount 1.0 and quantity 1, and any other name a custom event.
     * Throwables are caught here, so one failing event does not stop the flush loop in the
     * initialization callback from sending the rest.
     */
    private void trackEvent(String event) {
        String tagInitisPush = TextDecoding.decode(new byte[]{}, 201);
        try {
            Logger.debugWithStack(tagInitisPush, StringDecoder.decode(new byte[]{}, 67) + event);
            if (event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 9))) {
                SERegisterEventModel registerModel = new SERegisterEventModel(TextDecoding.decode(new byte[]{}, 173), TextDecoding.decode(new byte[]{}, 103), null);
                SolarEngineManager.getInstance().trackAppRegister(registerModel);
            } else if (event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 81))) {
                SEPurchaseEventModel purchaseModel = new SEPurchaseEventModel("", 1.0, StringDecoder.decode(new byte[]{}, 203), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseModel);
            } else {
                SECustomEventModel customModel = new SECustomEventModel(event, null, null);
                SolarEngineManager.getInstance().track(customModel);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null event throws before any catch, because equalsIgnoreCase is called on it.
     */
    private void handleEvent(String event) {
        // One event name is handled as one-time: if the stored int is nonzero the method returns
        // before queuing or reporting; otherwise 1 is written and the event is renamed to a fixed
        // name before the usual handling.
        if (event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 230))) {
            int recharge = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 2), 0);
            if (recharge != 0) {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 153), TextDecoding.decode(new byte[]{}, 187));
                return;
            }
            MmkvStore.putInt(TextDecoding.decode(new byte[]{}, 168), 1);
            event = StringDecoder.decode(new byte[]{}, 225);
        }
        // A null pendingEvents would drop the event silently; the list is created at construction
        // and only cleared afterwards.
        if (!initialized) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        } else {
            trackEvent(event);
        }

        // Runs whether the event was queued or sent, so backend reporting does not wait for the
        // SDK to finish initializing.
        reportEventOnce(event);
    }

    // reports each event to the backend only once; a few events are never reported
    private void reportEventOnce(String event) {
        if (!TextDecoding.decode(new byte[]{}, 87).equals(event)) {
            if (!StringDecoder.decode(new byte[]{}, 242).equals(event)) {
                if (!TextDecoding.decode(new byte[]{}, 213).equals(event)) {
                    if (!StringDecoder.decode(new byte[]{}, 55).equals(event)) {
                        String securityCenterScanKey = StringDecoder.decode(new byte[]{}, 71) + event;
                        if (MmkvStore.getBoolean(securityCenterScanKey, false)) {
                            String tagIpUpload = TextDecoding.decode(new byte[]{}, 182);
                            String message = event + StringDecoder.decode(new byte[]{}, 236);
                            Logger.debugWithStack(tagIpUpload, message);
                            return;
                        }
                        // With no service cache the method returns without setting the flag, so a
                        // later call for the same event can still send it.
                        if (ServiceLocator.serviceCache != null) {
                            HashMap<String, String> jsonObject = new HashMap<>();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 34), event);
                            String deviceId = Utils.getDeviceId();
                            jsonObject.put(TextDecoding.decode(new byte[]{}, 245), deviceId);
                            String appPackage = Utils.getAppPackage();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 24), appPackage);
                            String appVersion = Utils.getAppVersion();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 9), appVersion);
                            String installId = Utils.getInstallId();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 227), installId);
                            ServiceLocator.serviceCache.event2(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 186), jsonObject);
                            // The flag is written only after event2 returns, so an exception
                            // thrown by event2 propagates and leaves the event unmarked.
                            MmkvStore.putBoolean(securityCenterScanKey, true);
                        }
                        return;
                    }
                }
            }
        }
        String tagUpload = TextDecoding.decode(new byte[]{}, 47);
        String message = TextDecoding.decode(new byte[]{}, 221);
        Logger.debugWithStack(tagUpload, message);
    }

    /**
     * Null or empty ids are rejected. Ids with the prefix have only their first character removed
     * before the remainder is matched; other ids are matched whole, since String.matches requires
     * the entire string to fit the pattern.
     */
    private boolean isValidId(String id) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(id)) {
            if (id.startsWith(TextDecoding.decode(new byte[]{}, 159))) {
                String numStr = id.substring(1, id.length());
                if (numStr.matches(StringDecoder.decode(new byte[]{}, 188))) {
                    isValid = true;
                }
            } else {
                if (id.matches(TextDecoding.decode(new byte[]{}, 82))) {
                    isValid = true;
                }

            }
        }
        return isValid;
    }

    /**
     * A null argument fails at the toString call and ends in the catch block, so no ids, flags or
     * listener are touched. optString returns an empty string for missing keys, which isValidId
     * rejects.
     */
    private void processAttribution(JSONObject json) {
        String tagAttrib = StringDecoder.decode(new byte[]{}, 145);
        try {
            Logger.debugWithStack(tagAttrib, TextDecoding.decode(new byte[]{}, 146) + json.toString());
            if (json == null) return;

            String referrerShortLink = json.optString(StringDecoder.decode(new byte[]{}, 205));
            String referrerGaId = json.optString(TextDecoding.decode(new byte[]{}, 2));
            String afId = json.optString(StringDecoder.decode(new byte[]{}, 114));
            String afGoogleAdId = json.optString(TextDecoding.decode(new byte[]{}, 156));

            String providerId = json.optString(StringDecoder.decode(new byte[]{}, 135));
            // A provider id equal to one fixed value is replaced by another fixed value before it
            // reaches reportInstallAttempt.
            if (android.text.TextUtils.equals(TextDecoding.decode(new byte[]{}, 199), providerId)) {
                providerId = TextDecoding.decode(new byte[]{}, 85);
            }

            // Each id is stored only when valid, so an invalid or missing value leaves any earlier
            // stored value in place.
            if (isValidId(afId)) {
                MmkvStore.putString(StringConstants.firstConstant, afId);
            }

            if (isValidId(afGoogleAdId)) {
                MmkvStore.putString(StringConstants.secondConstant, afGoogleAdId);
            }

            if (isValidId(referrerGaId)) {
                MmkvStore.putString(StringConstants.thirdConstant, referrerGaId);
            }

            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 144), 1);
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 198));

            AdManager.getInstance().reportInstallAttempt(providerId, referrerShortLink, 0);

            if (finishListener != null) {
                finishListener.onFinish();
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 25), TextDecoding.decode(new byte[]{}, 172));
            }
            // Written last, so an exception in any earlier step leaves this flag unset.
            MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 204), true);
        } catch (Throwable e) {
            e.printStackTrace();
            String errmsg = TextDecoding.decode(new byte[]{}, 237) + e;
            Logger.debug(StringDecoder.decode(new byte[]{}, 159), errmsg);
        }
    }

    /**
     * The channel is set before initialize so the SDK has it from the start. A debug flag of
     * exactly 1 turns on the SDK debug model; any other value leaves it off.
     */
    private void initSolarEngine(Context context, String appid) {

        String channel = Utils.getChannel();
        SolarEngineManager.getInstance().setChannel(channel);
        SolarEngineConfig config;
        String tag = TextDecoding.decode(new byte[]{}, 152);
        String msg = TextDecoding.decode(new byte[]{}, 101) + channel;
        Logger.debugWithStack(tag, msg);

        boolean iaf = false;
        if (Utils.getDebugFlag() == 1) {
            iaf = true;
        }
        msg = TextDecoding.decode(new byte[]{}, 8) + iaf;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 150), msg);

        config = new SolarEngineConfig.Builder()
                .logEnabled()
                .enable2GReporting(true)
                .isDebugModel(iaf)
                .build();
        // add attribution listener
        boolean hasAf = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 249), false);
        // The attribution listener is attached to the config before initialize is called, and only
        // while the persisted flag is false; when the flag is true nothing will arrive, so the
        // finish listener is signalled immediately.
        if (!hasAf) {
            config.setOnAttributionListener(new OnAttributionListener() {

                @Override
                public void onAttributionSuccess(JSONObject json) {
                    String tag = StringDecoder.decode(new byte[]{}, 159);
                    String msg = StringDecoder.decode(new byte[]{}, 233) + json;
                    Logger.debugWithStack(tag, msg);

                    processAttribution(json);
                }

                @Override
                public void onAttributionFail(int i) {
                    String tag = TextDecoding.decode(new byte[]{}, 1);
                    String msg = TextDecoding.decode(new byte[]{}, 222) + i;
                    Logger.debugWithStack(tag, msg);
                    JSONObject jsonObject = SolarEngineManager.getInstance().getAttribution();
                    String tag1 = StringDecoder.decode(new byte[]{}, 89);
                    String msg1 = TextDecoding.decode(new byte[]{}, 237) + jsonObject;
                    Logger.debugWithStack(tag1, msg1);

                    if (null != jsonObject) {
                        processAttribution(jsonObject);
                    } else {
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                }

            });
        } else {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
        SolarEngineManager.getInstance().initialize(context, appid, config, new OnInitializationCallback() {

            @Override
            public void onInitializationCompleted(int i) {
                // Only code 0 counts as success; any other code is logged and initialized stays
                // false, so later events keep accumulating in pendingEvents.
                if (i == 0) {
                    // Runs before initialized is set and before the queue is flushed, so this
                    // backend report is sent ahead of the queued SDK events.
                    reportEventOnce(TextDecoding.decode(new byte[]{}, 230));
                    initialized = true;
                    String dis = SolarEngineManager.getInstance().getDistinctId();
                    String tagInit = StringDecoder.decode(new byte[]{}, 30);
                    String msg = TextDecoding.decode(new byte[]{}, 221) + i + StringDecoder.decode(new byte[]{}, 51) + dis;
                    Logger.debugWithStack(tagInit, msg);
                    // flush events queued before initialization
                    if ((pendingEvents != null) && (pendingEvents.size() > 0)) {
                        // Queued events are sent in the order they arrived, and the list is
                        // cleared afterwards so they are not sent twice.
                        for (String event : pendingEvents) {
                            trackEvent(event);
                        }
                        pendingEvents.clear();
                    }
                } else {
                    String tagInit = TextDecoding.decode(new byte[]{}, 196);
                    String msg = TextDecoding.decode(new byte[]{}, 215) + i;

                    Logger.debugWithStack(tagInit, msg);
                }
            }
        });
    }

    @Override
    public boolean init(Context context) {
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 162), TextDecoding.decode(new byte[]{}, 183));
        Utils.setProperty(TextDecoding.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 18));
        SessionTracker.obtain().registerCallback(new DataCallback() {
            @Override
            public void onData(String value) {
                String tag = StringDecoder.decode(new byte[]{}, 201);
                String msg = StringDecoder.decode(new byte[]{}, 205) + value;
                Logger.debugWithStack(tag, msg);
                // Only an empty value or one fixed value starts initialization; any other value is
                // logged and otherwise ignored.
                if (TextUtils.isEmpty(value) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 13), value)) {
                    String solarAppid = DeviceUtils.getMetaData(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 203));
                    // preInit runs with the metadata app id before initSolarEngine calls
                    // initialize with the same id.
                    SolarEngineManager.getInstance().preInit(context, solarAppid);
                    String initMsg = StringDecoder.decode(new byte[]{}, 90) + solarAppid;
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 128), initMsg);
                    initSolarEngine(context, solarAppid);
                }
            }
        });

        SessionTracker.obtain().addEventListener(TextDecoding.decode(new byte[]{}, 236), new Callback2() {
            @Override
            public void onCallBack(String key, String value) {
                String tag = TextDecoding.decode(new byte[]{}, 39);
                String msg = TextDecoding.decode(new byte[]{}, 52) + key + StringDecoder.decode(new byte[]{}, 79) + value;
                Logger.debugWithStack(tag, msg);
                // Values under any other key are logged only and never reach handleEvent.
                if (key.equals(TextDecoding.decode(new byte[]{}, 250))) {
                    handleEvent(value);
                }
            }
        });
        return true;
    }

    /**
     * The lifecycle hooks and the event and pay overrides below are empty, so calls through the
     * EventListener interface send nothing; events reach the SDK only through the SessionTracker
     * listener registered in init.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * All three event overloads are empty, whatever context, label or key-value map is passed to
     * them.
     */
    @Override
    public void event(Context context, String event) {

    }

    @Override
    public void event(Context context, String event, String label) {

    }

    @Override
    public void event(Context context, String namespace, HashMap<String, String> kv) {

    }

    @Override
    public void pay(double money, double revenue, int quantity) {

    }

    @Override
    public void pay(double amount, String unit, int quantity, double revenue, int months) {

    }

    /**
     * Replaces the listener for every instance; it must be set before attribution resolves, or
     * that signal is missed.
     */
    public static void setFinishListener(AppContext finishListener) {
        SolarEngineTracker.finishListener = finishListener;
    }
}
