/*
 * Gates access to device identifiers and location behind bit masks and per-call permission flags,
 * then fetches the permitted values from DeviceInfoProvider2. A single process-wide instance holds
 * four pairs of masks, one pair for each combination of AdManager2's authorization flag and
 * whether its mode is 1. In each pair, the value mask marks which bits the code mask decides, and
 * for bits it leaves clear, the caller's boolean decides. Those booleans come from an internal
 * controller that delegates to an optional app-supplied VCustomController and falls back to fixed
 * defaults when none is set or when it throws. The setters persist masks through AdConfigManager,
 * and installing a controller reloads them.
 */
package com.vivo.mobilead.util;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

public class DeviceInfoProvider {
    private static volatile DeviceInfoProvider instance;
    /**
     * Code masks (cacheCode*) and value masks (cacheValue*) pair up by suffix: One is authorized
     * with mode 1, Two is unauthorized with mode 1, Three is authorized with any other mode, and
     * Four is unauthorized with any other mode. Volatile makes a setter's writes visible to
     * readers on other threads.
     */
    private volatile int cacheCodeFour;
    private volatile int cacheCodeOne;
    private volatile int cacheCodeThree;
    private volatile int cacheCodeTwo;
    private volatile int cacheValueFour;
    private volatile int cacheValueOne;
    private volatile int cacheValueThree;
    private volatile int cacheValueTwo;
    /**
     * Optional app-supplied controller; while it is null, every check in fallbackController uses
     * its built-in default.
     */
    private VCustomController customController;
    /**
     * Every permission flag and raw IMEI, location and OAID lookup in this class goes through this
     * wrapper rather than through customController directly.
     */
    private VCustomController fallbackController;

    /**
     * Value masks start at 0, so no bit is under mask control, and every check falls through to
     * the caller's boolean until setCacheState* or setCustomController loads a nonzero value mask.
     */
    private DeviceInfoProvider() {
        this.cacheCodeOne = 3903;
        this.cacheValueOne = 0;
        this.cacheCodeTwo = 3351;
        this.cacheValueTwo = 0;
        this.cacheCodeThree = 3903;
        this.cacheValueThree = 0;
        this.cacheCodeFour = 3359;
        this.cacheValueFour = 0;
        // Each override reads customController at call time, so a controller installed after
        // construction takes effect immediately. Any exception it throws is swallowed, and the
        // method falls back to its default.
        this.fallbackController = new VCustomController() {
            @Override
            public String getImei() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.getImei();
                    }
                } catch (Exception ignored) {
                }
                return super.getImei();
            }

            @Override
            public VLocation getLocation() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.getLocation();
                    }
                } catch (Exception ignored) {
                }
                return super.getLocation();
            }

            @Override
            public String getOaid() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.getOaid();
                    }
                } catch (Exception ignored) {
                }
                return super.getOaid();
            }

            @Override
            public boolean isCanUseLocation() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseLocation();
                    }
                } catch (Exception ignored) {
                }
                // Without a controller, location permission follows AdManager2's authorization
                // flag.
                return AdManager2.getInstance().isAuthorized();
            }

            @Override
            public boolean isCanUsePhoneState() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUsePhoneState();
                    }
                } catch (Exception ignored) {
                }
                // Phone state, personal recommendation, external writes and the app list default
                // to allowed when no controller answers.
                return true;
            }

            @Override
            public boolean isCanPersonalRecommend() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanPersonalRecommend();
                    }
                } catch (Exception ignored) {
                }
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseWriteExternal();
                    }
                } catch (Exception ignored) {
                }
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseAndroidId();
                    }
                } catch (Exception ignored) {
                }
                return AdManager2.getInstance().isAuthorized();
            }

            @Override
            public boolean isCanUseApplist() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseApplist();
                    }
                } catch (Exception ignored) {
                }
                return true;
            }

            @Override
            public boolean isCanUseImsi() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseImsi();
                    }
                } catch (Exception ignored) {
                }
                // IMSI and MAC are the defaults that deny access when no controller answers.
                return false;
            }

            @Override
            public boolean isCanUseMac() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseMac();
                    }
                } catch (Exception ignored) {
                }
                return false;
            }

            @Override
            public boolean isCanUseIp() {
                try {
                    if (DeviceInfoProvider.this.customController != null) {
                        return DeviceInfoProvider.this.customController.isCanUseIp();
                    }
                } catch (Exception ignored) {
                }
                // IP access defaults to allowed in every mode except mode 1.
                return AdManager2.getInstance().getMode() != 1;
            }
        };
    }

    /**
     * Double-checked locking: the volatile field ensures a second thread never sees a partly
     * constructed instance, and the inner null check stops two threads from both constructing one.
     */
    public static DeviceInfoProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new DeviceInfoProvider();
                }
            }
        }
        return instance;
    }

    public boolean isPhoneStateAllowed() {
        // The same flag fills all four slots, so the only thing that varies is which mask pair
        // authorization and mode select.
        return this.isAllowedByCode(4, fallbackController.isCanUsePhoneState(), fallbackController.isCanUsePhoneState(), fallbackController.isCanUsePhoneState(), fallbackController.isCanUsePhoneState());
    }

    public boolean isNetworkInfoAllowed() {
        // Both bit 2 (IP) and bit 1 (MAC) must pass.
        return isIpAllowed() && isMacAllowed();
    }

    public boolean isWriteExternalAllowed() {
        return this.isAllowedByCode(6, fallbackController.isCanUseWriteExternal(), fallbackController.isCanUseWriteExternal(), fallbackController.isCanUseWriteExternal(), fallbackController.isCanUseWriteExternal());
    }

    /**
     * The in-memory fields change first, then both masks are persisted so setCustomController can
     * restore them later; code is the code mask and defaultValue is the value mask.
     */
    public void setCacheStateTwo(int code, int defaultValue) {
        cacheCodeTwo = code;
        cacheValueTwo = defaultValue;
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 101), code);
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 235), defaultValue);
    }

    public void setCacheStateThree(int code, int defaultValue) {
        cacheCodeThree = code;
        cacheValueThree = defaultValue;
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 143), code);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 239), defaultValue);
    }

    public void setCacheStateFour(int code, int defaultValue) {
        cacheCodeFour = code;
        cacheValueFour = defaultValue;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 92), code);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 117), defaultValue);
    }

    public String getImei2() {
        return fallbackController.getImei();
    }

    public VLocation getLocation2() {
        return fallbackController.getLocation();
    }

    public String getImeiChecked() {
        // Uses bit 4 with the phone-state permission in every slot.
        return this.getValueIfAllowed(4, getImei2(), fallbackController.isCanUsePhoneState(), fallbackController.isCanUsePhoneState(), fallbackController.isCanUsePhoneState(), fallbackController.isCanUsePhoneState());
    }

    public String getLocationString() {
        VLocation vLocation = this.getLocation2();
        String location = "";
        if (vLocation != null) {
            // Joins longitude first, then latitude, with a decoded separator; a null location
            // leaves the empty string.
            location = vLocation.getLng() + TextDecoding.decode(new byte[]{}, 166) + vLocation.getLat();
        }
        return this.getValueIfAllowed(5, location, fallbackController.isCanUseLocation(), fallbackController.isCanUseLocation(), fallbackController.isCanUseLocation(), fallbackController.isCanUseLocation());
    }

    public String getMacAddress() {
        return this.getValueIfAllowed(1, "", fallbackController.isCanUseMac(), fallbackController.isCanUseMac(), fallbackController.isCanUseMac(), fallbackController.isCanUseMac());
    }

    public String getDeviceSerial() {
        // All four caller flags are true, so only a mask pair whose value bit is set and whose
        // code bit is clear can deny this.
        return this.getValueIfAllowed(13, "", true, true, true, true);
    }

    public String getOaidChecked() {
        return this.getValueIfAllowed(10, "", true, true, true, true);
    }

    public String getFallbackId() {
        // Code -101 is tested against bit 10 but fetched as the fallback id; "-1" is returned when
        // access is denied.
        return this.getValueIfAllowed(-101, String.valueOf(-1), true, true, true, true);
    }

    public int getPersonalRecommendFlag() {
        // Reads the controller flag directly as 1 or 0, without any mask check.
        return fallbackController.isCanPersonalRecommend() ? 1 : 0;
    }

    public String getImeiFromCustom() {
        // These FromCustom getters bypass the masks and defaults, and unlike fallbackController,
        // they let a controller exception propagate.
        return this.customController != null ? this.customController.getImei() : "";
    }

    public String getLocationFromCustom() {
        if (this.customController != null) {
            VLocation vLocation = this.customController.getLocation();
            if (vLocation != null) {
                // Joins latitude first, then longitude, the reverse of getLocationString.
                return vLocation.getLat() + TextDecoding.decode(new byte[]{}, 216) + vLocation.getLng();
            }
        }
        return "";
    }

    public String getOaidFromCustom() {
        return this.customController != null ? this.customController.getOaid() : "";
    }

    public String getDeviceId() {
        String imei = getImeiChecked();
        // When the gated IMEI is empty or equals a decoded sentinel, the IMEI stored in
        // AdConfigManager is used instead.
        if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 161).equals(imei)) {
            imei = AdConfigManager.getInstance().getStoredImei();
        }
        // If the result is still empty or equals a second decoded sentinel, a decoded placeholder
        // is returned instead of the raw value.
        return TextUtils.isEmpty(imei) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 145), imei)
                ? TextDecoding.decode(new byte[]{}, 148) : imei;
    }

    public String getSecondaryId() {
        return this.getValueIfAllowed(12, "", true, true, true, true);
    }

    public String getExtraIdentifier() {
        // Only the second slot is false, so when unauthorized in mode 1 this is denied unless mask
        // pair Two sets both the value bit and the code bit 11.
        return this.getValueIfAllowed(11, "", true, false, true, true);
    }

    /**
     * Every result is discarded, so these calls matter only for what the gated getters do along
     * the way.
     */
    public void warmUpAll() {
        getMacAddress();
        getImeiChecked();
        getLocationString();
        getAndroidId();
        getOaidChecked();
        getExtraIdentifier();
        getFallbackId();
        getAnonymousId();
        getDeviceSerial();
        getSecondaryId();
    }

    public boolean isAppListAllowed() {
        return this.isAllowedByCode(3, fallbackController.isCanUseApplist(), fallbackController.isCanUseApplist(), fallbackController.isCanUseApplist(), fallbackController.isCanUseApplist());
    }

    public boolean isIpAllowed() {
        return this.isAllowedByCode(2, fallbackController.isCanUseIp(), fallbackController.isCanUseIp(), fallbackController.isCanUseIp(), fallbackController.isCanUseIp());
    }

    public boolean isLocationAllowed() {
        return this.isAllowedByCode(5, fallbackController.isCanUseLocation(), fallbackController.isCanUseLocation(), fallbackController.isCanUseLocation(), fallbackController.isCanUseLocation());
    }

    public boolean isMacAllowed() {
        return this.isAllowedByCode(1, fallbackController.isCanUseMac(), fallbackController.isCanUseMac(), fallbackController.isCanUseMac(), fallbackController.isCanUseMac());
    }

    public boolean isOaidAllowed() {
        // With every caller flag true, only the masks can deny OAID access.
        return this.isAllowedByCode(10, true, true, true, true);
    }

    // code -101 is checked against the same bit as code 10
    private boolean isCodeEnabled(int code, int defaultValue) {
        // For example, isCodeEnabled(3903, 4) checks bit 4 of 3903 (binary 111100111111), which is
        // set, so it returns true.
        return getCheckValue(code, defaultValue == -101 ? 10 : defaultValue) != 0;
    }

    public boolean hasCustomController() {
        return this.customController != null;
    }

    public void setCustomController(VCustomController controller) {
        this.customController = controller;
        // The server tag is pushed to DeviceInfoProvider2 before the masks are reloaded.
        DeviceInfoProvider2.getInstance().triggerServerTag(AdManager2.getInstance().getServerTag());
        // The defaults match the constructor's, so keys never written by setCacheState* restore
        // the initial masks; in this class, persisted masks are read back only here.
        this.cacheCodeOne = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 60), 3903);
        this.cacheValueOne = AdConfigManager.getInstance().getInt(TextDecoding.decode(new byte[]{}, 249), 0);
        this.cacheCodeTwo = AdConfigManager.getInstance().getInt(TextDecoding.decode(new byte[]{}, 206), 3351);
        this.cacheValueTwo = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 24), 0);
        this.cacheCodeThree = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 115), 3903);
        this.cacheValueThree = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 68), 0);
        this.cacheCodeFour = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 153), 3359);
        this.cacheValueFour = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 219), 0);
    }

    public String getAndroidId() {
        return this.getValueIfAllowed(9, "", fallbackController.isCanUseAndroidId(), fallbackController.isCanUseAndroidId(), fallbackController.isCanUseAndroidId(), fallbackController.isCanUseAndroidId());
    }

    public boolean isPersonalRecommendAllowed() {
        // Same source as getPersonalRecommendFlag, returned as a boolean.
        return fallbackController.isCanPersonalRecommend();
    }

    public String getAnonymousId() {
        return this.getValueIfAllowed(14, "", true, true, true, true);
    }

    public void setCacheStateOne(int code, int defaultValue) {
        cacheCodeOne = code;
        cacheValueOne = defaultValue;
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 129), code);
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 94), defaultValue);
    }

    private String getValueIfAllowed(int bit, String defaultValue, boolean domestic, boolean defaultDomestic, boolean europe, boolean defaultEurope) {
        // Authorized with mode 1 uses pair One and the domestic flag; authorized with any other
        // mode uses pair Three and europe; unauthorized with mode 1 uses pair Two and
        // defaultDomestic; otherwise it uses pair Four and defaultEurope.
        if (AdManager2.getInstance().isAuthorized()) {
            return AdManager2.getInstance().getMode() == 1
                    ? getDataFromCache(cacheValueOne, cacheCodeOne, bit, defaultValue, domestic)
                    : getDataFromCache(cacheValueThree, cacheCodeThree, bit, defaultValue, europe);
        } else if (AdManager2.getInstance().getMode() == 1) {
            return getDataFromCache(cacheValueTwo, cacheCodeTwo, bit, defaultValue, defaultDomestic);
        }
        return getDataFromCache(cacheValueFour, cacheCodeFour, bit, defaultValue, defaultEurope);
    }

    // When the state bit is set, the code bit decides; otherwise the caller's permission does.
    private String getDataFromCache(int stateValue, int stateCode, int code, String defaultValue, boolean allowed) {
        // For example, with a value mask of 8 (bit 4 set) and code 4: a code mask of 3903 has bit
        // 4 set, so the IMEI is fetched, while 3351 has bit 4 clear, so defaultValue is returned
        // whatever allowed says.
        if (isCodeEnabled(stateValue, code)) {
            return isCodeEnabled(stateCode, code) ? getDataFromCode(code) : defaultValue;
        } else if (allowed) {
            return getDataFromCode(code);
        }
        return defaultValue;
    }

    /**
     * Maps a bit number to the DeviceInfoProvider2 getter for that identifier; only bits 1, 4, 5
     * and 9 to 14, plus -101, have a source.
     */
    private String getDataFromCode(int code) {
        String value;
        if (code != -101) {
            if (code != 1) {
                if (code != 4) {
                    if (code == 5) {
                        value = DeviceInfoProvider2.getInstance().getLocation();
                        return value;
                    }
                    switch (code) {
                        case 9:
                            value = DeviceInfoProvider2.getInstance().getAndroidId();
                            break;
                        case 10:
                            value = DeviceInfoProvider2.getInstance().getOaid();
                            if (TextUtils.isEmpty(value)) {
                                // An empty OAID from DeviceInfoProvider2 falls back to the
                                // controller's OAID, which comes from the app controller if it
                                // answers.
                                value = fallbackController.getOaid();
                            }
                            break;
                        case 11:
                            value = DeviceInfoProvider2.getInstance().getExtraIdentifier();
                            break;
                        case 12:
                            value = DeviceInfoProvider2.getInstance().getSecondaryId();
                            break;
                        case 13:
                            value = DeviceInfoProvider2.getInstance().getDeviceSerial();
                            break;
                        case 14:
                            value = DeviceInfoProvider2.getInstance().getAnonymousId();
                            break;
                        default:
                            // Bits without a source, such as 2, 3 and 6, yield an empty string
                            // even when allowed.
                            value = "";
                            break;
                    }
                } else {
                    value = DeviceInfoProvider2.getInstance().getImei();
                }
            } else {
                value = DeviceInfoProvider2.getInstance().getMac();
            }
        } else {
            // The fallback id is turned into text, so a gated caller gets its digits as a string.
            value = String.valueOf(DeviceInfoProvider2.getInstance().getFallbackId());
        }
        return value;
    }

    /**
     * Uses the same pair selection as getValueIfAllowed: d1 pairs with One, d2 with Two, d3 with
     * Three and d4 with Four, returning the decision without fetching anything.
     */
    public boolean isAllowedByCode(int code, boolean d1, boolean d2, boolean d3, boolean d4) {
        if (AdManager2.getInstance().isAuthorized()) {
            if (AdManager2.getInstance().getMode() == 1) {
                return isCodeEnabled(cacheValueOne, code) ? isCodeEnabled(cacheCodeOne, code) : d1;
            }
            return isCodeEnabled(cacheValueThree, code) ? isCodeEnabled(cacheCodeThree, code) : d3;
        } else if (AdManager2.getInstance().getMode() == 1) {
            return isCodeEnabled(cacheValueTwo, code) ? isCodeEnabled(cacheCodeTwo, code) : d2;
        } else {
            return isCodeEnabled(cacheValueFour, code) ? isCodeEnabled(cacheCodeFour, code) : d4;
        }
    }

    // Returns the bit of flags at the given 1-based position.
    private int getCheckValue(int flags, int position) {
        // For example, getCheckValue(3903, 7) shifts right by 6 to get 60, and 60 & 1 is 0, so bit
        // 7 is clear.
        return (flags >> (position - 1)) & 1;
    }
}
