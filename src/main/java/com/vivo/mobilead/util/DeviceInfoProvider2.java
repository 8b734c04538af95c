/*
 * Collects device, network and SDK values, caches them in one DeviceInfoStore and hands them out
 * through getters. Each getter returns the cached value, or "" when it is null, and when the value
 * is empty it first tries to fetch it, either on the calling thread or by posting a message to a
 * background HandlerThread. Each fetch counts its tries in its own AtomicInteger and runs under
 * its own lock, so a value is looked up at most three times (location once) and the counters are
 * never reset. One singleton instance shares the store, counters and context across all callers.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.device.info.SdkInfoProvider;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.DeviceInfoStore;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceInfoProvider2 {
    /**
     * Per-value try counters; a fetch is skipped once its counter passes its limit, whether or not
     * the earlier tries produced a value.
     */
    private final AtomicInteger oaidAttempts = new AtomicInteger(0);
    private final AtomicInteger androidIdAttempts = new AtomicInteger(0);
    private final AtomicInteger locationAttempts = new AtomicInteger(0);
    private final AtomicInteger deviceFlagAttempts = new AtomicInteger(0);
    private final AtomicInteger serialAttempts = new AtomicInteger(0);
    private final AtomicInteger serverTagAttempts = new AtomicInteger(0);
    private final AtomicInteger userAgentAttempts = new AtomicInteger(0);
    private final AtomicInteger imeiAttempts = new AtomicInteger(0);
    private final AtomicInteger simOperatorAttempts = new AtomicInteger(0);
    private final AtomicInteger operatorNameAttempts = new AtomicInteger(0);

    /**
     * Empty arrays used only as monitors, one per value, so fetching one value never blocks a
     * fetch of another.
     */
    private final byte[] oaidLock = new byte[0];
    private final byte[] androidIdLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] deviceFlagLock = new byte[0];
    private final byte[] serialLock = new byte[0];
    private final byte[] serverTagLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simOperatorLock = new byte[0];
    private final byte[] operatorNameLock = new byte[0];

    /**
     * Time of the last synchronous serial fetch in getSerial, used to space repeated tries at
     * least 260 ms apart.
     */
    private long lastSerialFetchTime = 0L;

    /**
     * Shared cache written by the fetch methods, from caller threads or the handler thread, and
     * read by every getter.
     */
    private DeviceInfoStore infoStore = new DeviceInfoStore();
    /**
     * Taken from AdManager2 when the singleton is built; initialize replaces it only with a
     * non-null context.
     */
    private Context appContext = AdManager2.getInstance().getContext();
    /**
     * Stays null if building the HandlerThread throws, since the constructor swallows the
     * exception.
     */
    private Handler workHandler;

    private void fetchAndroidId() {
        // The unlocked get() is a cheap early exit; incrementAndGet under the lock decides. With
        // three tries used, a fourth caller that passed the first check gets 4 from
        // incrementAndGet and stores nothing.
        if (appContext != null && androidIdAttempts.get() < 3) {
            synchronized (androidIdLock) {
                if (androidIdAttempts.incrementAndGet() <= 3) {
                    // Reads a system setting whose key is decoded at run time; the result,
                    // possibly null, is stored as the Android id.
                    String androidId = Settings.System.getString(appContext.getContentResolver(),
                            TextDecoding.decode(new byte[]{}, 46));
                    infoStore.setAndroidId(androidId);
                }
            }
        }
    }

    private void fetchOperatorName() {
        if (appContext != null && operatorNameAttempts.get() < 3) {
            synchronized (operatorNameLock) {
                if (operatorNameAttempts.incrementAndGet() > 3) {
                    return;
                }
                try {
                    // The service name is decoded at run time and the result cast to
                    // TelephonyManager; a null manager leaves the stored name untouched.
                    TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringDecoder.decode(new byte[]{}, 201));
                    if (tm != null) {
                        String simOperator = tm.getSimOperator();
                        // Maps the SIM operator prefix to an operator code; unknown prefixes keep the default
                        String operatorName = TextDecoding.decode(new byte[]{}, 128);
                        if (TextUtils.isEmpty(simOperator)) {
                            operatorName = TextDecoding.decode(new byte[]{}, 180);
                        } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 5))
                                || simOperator.startsWith(TextDecoding.decode(new byte[]{}, 18))) {
                            operatorName = StringDecoder.decode(new byte[]{}, 46);
                        } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 38))) {
                            operatorName = TextDecoding.decode(new byte[]{}, 29);
                        } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 172))) {
                            operatorName = StringDecoder.decode(new byte[]{}, 131);
                        }
                        // Reached only when the manager is non-null; any exception in this block
                        // leaves the store unchanged but still uses up the try.
                        infoStore.setOperatorName(operatorName);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void fetchImei() {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 29 and above this returns before counting a try, matching getImei, which returns
        // "" there.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            return;
        }
        // A denied permission returns before the counter is touched, so tries are not used up
        // while the permission is missing.
        if (sdkInt >= Build.VERSION_CODES.M && appContext != null
                && appContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 168))
                == PackageManager.PERMISSION_DENIED) {
            return;
        }
        if (imeiAttempts.get() < 3) {
            synchronized (imeiLock) {
                if (imeiAttempts.incrementAndGet() <= 3) {
                    infoStore.setImei(SystemUtils.getImei(appContext));
                }
            }
        }
    }

    private void requestLocationIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, either of two permissions being granted is enough; below 23 the
            // request is made without a check.
            if (appContext != null
                    && (appContext.checkSelfPermission(TextDecoding.decode(new byte[]{}, 175)) == PackageManager.PERMISSION_GRANTED
                    || appContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 86)) == PackageManager.PERMISSION_GRANTED)) {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    private void fetchOaid() {
        if (oaidAttempts.get() < 3 && appContext != null) {
            synchronized (oaidLock) {
                if (oaidAttempts.incrementAndGet() <= 3) {
                    // The value from MacAddressUtil is stored as the MAC address, which
                    // getSimOperator and getMac later return.
                    String mac = MacAddressUtil.getMacAddress(appContext);
                    infoStore.setMacAddress(mac);
                }
            }
        }
    }

    private void fetchSimOperator() {
        if (appContext != null && simOperatorAttempts.get() < 3) {
            synchronized (simOperatorLock) {
                if (simOperatorAttempts.incrementAndGet() <= 3) {
                    try {
                        // Same service lookup as fetchOperatorName, but the raw SIM operator
                        // string is stored without mapping.
                        TelephonyManager tm = (TelephonyManager)appContext.getSystemService(TextDecoding.decode(new byte[]{}, 247));
                        if (tm != null) {
                            String simOp = tm.getSimOperator();
                            infoStore.setSimOperator(simOp);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private void fetchDeviceFlag() {
        if (deviceFlagAttempts.get() < 3) {
            synchronized (deviceFlagLock) {
                if (deviceFlagAttempts.incrementAndGet() <= 3) {
                    String deviceFlag = SdkInfoProvider.getInstance().getDeviceFlag();
                    infoStore.setDeviceFlag(deviceFlag);
                }
            }
        }
    }

    private void fetchServerTag() {
        if (serverTagAttempts.get() < 3) {
            synchronized (serverTagLock) {
                if (serverTagAttempts.incrementAndGet() <= 3) {
                    int tag = SdkInfoProvider.getInstance().getServerTag();
                    infoStore.setServerTag(tag);
                }
            }
        }
    }

    private void fetchUserAgent() {
        if (userAgentAttempts.get() < 3 && appContext != null) {
            synchronized (userAgentLock) {
                if (userAgentAttempts.incrementAndGet() <= 3) {
                    try {
                        // Throwable is caught, not only Exception, so errors raised by the WebView
                        // call end the try quietly.
                        String ua = android.webkit.WebSettings.getDefaultUserAgent(appContext);
                        infoStore.setUserAgent(ua);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    private void fetchSerial() {
        if (serialAttempts.get() < 3) {
            synchronized (serialLock) {
                if (serialAttempts.incrementAndGet() <= 3) {
                    String serial = SdkInfoProvider.getInstance().getSerial();
                    infoStore.setSerial(serial);
                }
            }
        }
    }

    private void requestLocation() {
        // Limit is one try rather than three; the result arrives later through the listener, so
        // the store stays empty until it calls back.
        if (locationAttempts.get() < 1 && appContext != null) {
            synchronized (locationLock) {
                if (locationAttempts.incrementAndGet() <= 1) {
                    AdStateUtil.getInstance().fetchLocation(appContext, new LocationListener() {
                        @Override
                        public void onLocationResult(VLocation location) {
                            // A null location stores a decoded default string instead of null, so
                            // the getters never see null after the callback.
                            infoStore.setLocation(location == null ? StringDecoder.decode(new byte[]{}, 137) : location.getLocationInfo());
                        }
                    });
                }
            }
        }
    }

    private DeviceInfoProvider2() {
        try {
            // The thread name is decoded at run time; the thread runs for the rest of the process,
            // as nothing here quits its looper.
            HandlerThread handlerThread = new HandlerThread(TextDecoding.decode(new byte[]{}, 10));
            handlerThread.start();
            // Message codes: 1 refreshes every value, 4 only the serial, 7 only the user agent;
            // other codes do nothing.
            workHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @Override
                @RequiresApi(api = 23)
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // Order matters only for cost, since each fetch is independent; values
                        // already at their try limit return at once.
                        case 1:
                            fetchImei();
                            fetchOaid();
                            fetchOperatorName();
                            fetchSimOperator();
                            requestLocationIfPermitted();
                            fetchAndroidId();
                            fetchDeviceFlag();
                            fetchSerial();
                            fetchServerTag();
                            fetchUserAgent();
                            break;
                        case 4:
                            fetchSerial();
                            break;
                        case 7:
                            fetchUserAgent();
                            break;
                    }
                    // Returning false lets the Handler also run its own handleMessage, which a
                    // plain Handler leaves empty.
                    return false;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The instance is created by JVM class initialization of SingletonHolder on first call, so the
     * constructor runs once.
     */
    public static DeviceInfoProvider2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(infoStore.getAndroidId())) {
            fetchAndroidId();
        }
        // Null becomes ""; an empty value after three used tries stays empty for good.
        return infoStore.getAndroidId() == null ? "" : infoStore.getAndroidId();
    }

    public String getOperatorName() {
        if (TextUtils.isEmpty(infoStore.getOperatorName())) {
            fetchOperatorName();
        }
        return infoStore.getOperatorName() == null ? "" : infoStore.getOperatorName();
    }

    public String getImei() {
        // Returns "" without reading the store on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        // Uses isPlaceholder instead of isEmpty, so a stored value equal to the decoded constant
        // also triggers a fetch.
        if (isPlaceholder(infoStore.getImei())) {
            fetchImei();
        }
        return infoStore.getImei() == null ? "" : infoStore.getImei();
    }

    /**
     * Same result as getDeviceFlagValue and getSecondaryId.
     */
    public String getOaid() {
        return getDeviceFlagValue();
    }

    public String getSimOperator() {
        // Reads and fills the MAC address field through fetchOaid, not the SIM operator field.
        if (TextUtils.isEmpty(infoStore.getMacAddress())) {
            fetchOaid();
        }
        return infoStore.getMacAddress() == null ? "" : infoStore.getMacAddress();
    }

    public String getDeviceFlag() {
        // Reads and fills the SIM operator field; getAnonymousId returns the same value.
        if (TextUtils.isEmpty(infoStore.getSimOperator())) {
            fetchSimOperator();
        }
        return infoStore.getSimOperator() == null ? "" : infoStore.getSimOperator();
    }

    public String getDeviceFlagValue() {
        if (TextUtils.isEmpty(infoStore.getDeviceFlag())) {
            fetchDeviceFlag();
        }
        return infoStore.getDeviceFlag() == null ? "" : infoStore.getDeviceFlag();
    }

    public int getServerStatus() {
        // -1 is treated as not yet fetched; after three tries the stored value is returned as is,
        // even if still -1.
        if (infoStore.getServerTag() == -1) {
            fetchServerTag();
        }
        return infoStore.getServerTag();
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(infoStore.getUserAgent())) {
            // Asynchronous: the fetch runs later on the handler thread, so a call that finds the
            // value empty returns "" and a later call sees the result.
            workHandler.sendEmptyMessage(7);
        }
        return infoStore.getUserAgent() == null ? "" : infoStore.getUserAgent();
    }

    public String getSerial() {
        if (TextUtils.isEmpty(infoStore.getSerial())
                && System.currentTimeMillis() - lastSerialFetchTime > 260) {
            fetchSerial();
            // Set after the fetch, so the 260 ms gap is measured from the end of the previous try.
            lastSerialFetchTime = System.currentTimeMillis();
        }
        return infoStore.getSerial() == null ? "" : infoStore.getSerial();
    }

    public void initialize(Context context) {
        if (context != null) {
            // A null context keeps the current one, but the call below still passes the given
            // context on, null included.
            appContext = context;
        }
        SdkInfoProvider.getInstance().init(context);
    }

    private boolean isPlaceholder(String value) {
        // Empty or equal to one decoded constant counts as missing.
        return TextUtils.isEmpty(value) || TextDecoding.decode(new byte[]{}, 95).equals(value);
    }

    public static class SingletonHolder {
        /**
         * Built on first access to SingletonHolder; the constructor starts the handler thread at
         * that moment.
         */
        private static final DeviceInfoProvider2 instance = new DeviceInfoProvider2();

        public static DeviceInfoProvider2 getInstance() {
            return SingletonHolder.instance;
        }
    }

    /** Reads the device values again (after the host's controller or the server tag changed). */
    public void triggerServerTag(String serverTag) {
        // The serverTag argument is not used; only message 1 is posted, which runs every fetch on
        // the handler thread.
        if (workHandler != null) {
            workHandler.sendEmptyMessage(1);
        }
    }

    public String getLocation() {
        // Calls requestLocation directly, without the permission test in
        // requestLocationIfPermitted, and with one try ever.
        if (TextUtils.isEmpty(infoStore.getLocation())) {
            requestLocation();
        }
        return infoStore.getLocation() == null ? "" : infoStore.getLocation();
    }

    public String getDeviceSerial() {
        if (TextUtils.isEmpty(infoStore.getSerial())) {
            // Unlike getSerial, the fetch is posted to the handler thread and has no 260 ms gap;
            // the serial shares the same three-try counter.
            workHandler.sendEmptyMessage(4);
        }
        return infoStore.getSerial() == null ? "" : infoStore.getSerial();
    }

    public String getMac() {
        // Never fetches; returns whatever fetchOaid stored earlier, or "".
        return infoStore.getMacAddress() == null ? "" : infoStore.getMacAddress();
    }

    /** The vendor's advertising id (VAID). */
    public String getExtraIdentifier() {
        // Fully qualified because the imported SdkInfoProvider is a different class from another
        // package.
        String vaid = com.vivo.mobilead.deviceid.SdkInfoProvider.getInstance().getVaid();
        return vaid == null ? "" : vaid;
    }

    public String getSecondaryId() {
        // Same result as getOaid.
        return getDeviceFlagValue();
    }

    public String getAnonymousId() {
        // Returns the stored SIM operator through getDeviceFlag.
        return getDeviceFlag();
    }

    public int getFallbackId() {
        // Returns the server tag from getServerStatus, -1 included.
        return getServerStatus();
    }
}
