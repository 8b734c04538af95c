/*
 * Decides which device data the anti-fraud component is told not to collect, then starts that
 * component and keeps the server id it reports back. Permission answers come from
 * defaultController, which asks an app-supplied controller and otherwise falls back to fixed or
 * AdManager2-based defaults. updatePermission picks one of four pairs of switch bitmasks from
 * AdManager2's switch state and mode; a B bit set for a constant means the A bit decides, and a
 * clear B bit means the caller's value decides. Each denial adds entries to notCollect, which
 * initAntiFraud clears, refills and passes in the options before VivoAntiFraud.create.
 */
package com.vivo.mobilead.util;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class AntiFraudManager {
    private static AntiFraudManager instance;
    /**
     * Holds the encoded names of items to exclude from collection. It is only emptied at the start
     * of initAntiFraud, so repeated updatePermission calls in between keep adding to it.
     */
    private Set<String> notCollect = new HashSet<String>();
    /**
     * Each A/B pair is read as a bitmask by hasBit, where position 1 is the lowest bit. The
     * defaults are replaced by setCustomController from stored config and by the save methods.
     */
    private volatile int normalSwitchA = 3903;
    private volatile int normalSwitchB = 0;
    private volatile int wifiSwitchA = 3351;
    private volatile int wifiSwitchB = 0;
    private volatile int dualSwitchA = 3903;
    private volatile int dualSwitchB = 0;
    private volatile int otherSwitchA = 3359;
    private volatile int otherSwitchB = 0;
    /**
     * Stays null, and smIdTime stays 0, until the server id callback's onSuccess runs.
     */
    private String smId;
    private long smIdTime;
    /**
     * The app-supplied controller, which may be null. It is only reached through
     * defaultController.
     */
    private VCustomController customController;
    /**
     * Every method forwards to customController when it is set. If it is null or throws, the
     * method falls through to its own default.
     */
    private VCustomController defaultController = new VCustomController() {
        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {
            }
            // Without a custom controller, the IMEI and location answers come from the base
            // VCustomController implementation.
            return super.getImei();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().isSwitchOn();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {
            }
            // MAC and IMSI are denied by default. Phone state, app list, personal recommendation
            // and external writes are allowed by default.
            return false;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            // Android ID and location follow AdManager2's global switch when the app gives no
            // controller.
            return AdManager2.getInstance().isSwitchOn();
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {
            }
            // IP is allowed by default in every mode except mode 1.
            return AdManager2.getInstance().getMode() != 1;
        }
    };

    /**
     * Lazily creates the single instance, checking it again inside the lock so that two threads
     * racing here still build only one.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs updatePermission once for each constant that addNotCollectItem handles, so the switch
     * fields must already hold their intended values when initAntiFraud calls this.
     */
    private void initDefaultPermissions() {
        //网络
        updatePermission(1, defaultController.isCanUseMac());
        updatePermission(2,  defaultController.isCanUseIp());
        // Constants 10 and 13 pass true. They are only excluded when the selected B mask has that
        // bit set and the A mask has it clear.
        updatePermission(10, true);
        //androidid
        updatePermission(9, defaultController.isCanUseAndroidId());
        updatePermission(13, true);
        updatePermission(5, defaultController.isCanUseLocation());
        updatePermission(6, defaultController.isCanUseWriteExternal());

        // These two entries are added on every initialisation, regardless of any permission or
        // switch.
        notCollect.add(StringDecoder.decode(new byte[]{}, 194));
        notCollect.add(StringDecoder.decode(new byte[]{}, 89));
    }


    /**
     * Updates the in-memory masks first and then persists them through AdConfigManager. notCollect
     * is not rebuilt here, so new masks only take effect at the next initAntiFraud.
     */
    public void saveNormalSwitches(int switchValue_A, int switchValue_B) {
        this.normalSwitchA = switchValue_A;
        this.normalSwitchB = switchValue_B;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 87), switchValue_A);
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 72), switchValue_B);
    }

    public void saveWifiSwitches(int switchValue_A, int switchValue_B) {
        this.wifiSwitchA = switchValue_A;
        this.wifiSwitchB = switchValue_B;
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 163), switchValue_A);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 69), switchValue_B);
    }

    public void saveDualSwitches(int switchValue_A, int switchValue_B) {
        this.dualSwitchA = switchValue_A;
        this.dualSwitchB = switchValue_B;
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 224), switchValue_A);
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 192), switchValue_B);
    }

    public void saveOtherSwitches(int switchValue_A, int switchValue_B) {
        this.otherSwitchA = switchValue_A;
        this.otherSwitchB = switchValue_B;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 7), switchValue_A);
        AdConfigManager.getInstance().putInt(TextDecoding.decode(new byte[]{}, 106), switchValue_B);
    }

    /**
     * Returns the last id delivered to onSuccess. onError leaves the previous value in place.
     */
    public String getSmId() {
        return smId;
    }

    public long getSmIdTime() {
        return smIdTime;
    }

    /**
     * Builds the exclusion set from the current switch fields and controller, configures the
     * options, starts VivoAntiFraud, logs whether creation succeeded and registers for the server
     * id.
     */
    public void initAntiFraud(Application application) {
        // Clearing first lets a repeat call rebuild the set from scratch instead of adding to
        // earlier entries.
        notCollect.clear();
        initDefaultPermissions();

        VivoAntiFraud.VivoOption vivoOption = new VivoAntiFraud.VivoOption();
        vivoOption.setOrganization(StringDecoder.decode(new byte[]{}, 141));
        vivoOption.setAppId(StringDecoder.decode(new byte[]{}, 252));
        vivoOption.setPublicKey(TextDecoding.decode(new byte[]{}, 122));
        vivoOption.setUrl(StringDecoder.decode(new byte[]{}, 208));
        vivoOption.setConfUrl(TextDecoding.decode(new byte[]{}, 48));
        vivoOption.setNotCollect(notCollect);
        // The boolean result is only logged. Initialisation goes on to register the callback
        // whether or not creation succeeded.
        boolean status = VivoAntiFraud.create(application, vivoOption);
        String msg = StringDecoder.decode(new byte[]{}, 34) + status;
        LogUtil.log(TextDecoding.decode(new byte[]{}, 33), msg);

        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smId) {
                // The qualified name is needed because the callback parameter hides the field of
                // the same name. The time is stamped at the moment the id arrives.
                AntiFraudManager.this.smId = smId;
                smIdTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Replaces the controller and reloads all eight masks from AdConfigManager, using the same
     * defaults as the field initialisers. It has no effect on notCollect until initAntiFraud runs
     * again.
     */
    public void setCustomController(VCustomController customController) {
        this.customController = customController;

        // For example, 3903 has bit positions 1 to 6 and 9 to 12 set, so hasBit(3903, 9) is true
        // while hasBit(3903, 13) is false.
        normalSwitchA = AdConfigManager.getInstance().getInt(TextDecoding.decode(new byte[]{}, 53), 3903);
        normalSwitchB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 169), 0);

        wifiSwitchA = AdConfigManager.getInstance().getInt(TextDecoding.decode(new byte[]{}, 129), 3351);
        wifiSwitchB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 251), 0);

        dualSwitchA = AdConfigManager.getInstance().getInt(TextDecoding.decode(new byte[]{}, 124), 3903);
        dualSwitchB = AdConfigManager.getInstance().getInt(TextDecoding.decode(new byte[]{}, 66), 0);

        otherSwitchA = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 149), 3359);
        otherSwitchB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 241), 0);
    }

    /**
     * Only ever adds exclusions, never removes them. An allowed result simply leaves notCollect
     * unchanged.
     */
    public void updatePermission(int constant, boolean value) {
        // Switch on with mode 1 uses the normal pair, and switch on with another mode uses the
        // dual pair. Switch off with mode 1 uses the wifi pair, and switch off otherwise uses the
        // other pair.
        if (AdManager2.getInstance().isSwitchOn()) {
            if (AdManager2.getInstance().getMode() == 1) {
                // A set B bit means the stored A mask overrides the caller's value. With the
                // default B of 0, the caller's value always decides.
                if (hasBit(normalSwitchB, constant)) {
                    if (hasBit(normalSwitchA, constant)) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                } else {
                    // No override applies for this constant, so the controller-derived value
                    // passed in decides.
                    if (value) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                }
            } else {
                if (hasBit(dualSwitchB, constant)) {
                    if (hasBit(dualSwitchA, constant)) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                } else {
                    if (value) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                }
            }
        } else {
            // With the switch off, the wifi masks are used in mode 1. For example, wifiSwitchA
            // 3351 has position 5 set but position 6 clear.
            if (AdManager2.getInstance().getMode() == 1) {
                if (hasBit(wifiSwitchB, constant)) {
                    if (hasBit(wifiSwitchA, constant)) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                } else {
                    if (value) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                }
            } else {
                if (hasBit(otherSwitchB, constant)) {
                    if (hasBit(otherSwitchA, constant)) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                } else {
                    if (value) {
                        //允许采集
                    } else {
                        //不允许采集
                        addNotCollectItem(constant);
                    }
                }
            }
        }

    }

    //取第 bit_position 位（从1开始）的值
    private int getBit(int value, int bit_position) {
        // Shifts the wanted bit to position zero and masks it. For example, 3359 shifted by 3
        // gives 419, and 419 & 1 is 1, so position 4 is set.
        return value >> (bit_position - 1) & 1;
    }

    //判断位是否为1
    private boolean hasBit(int value, int bit_position) {
        return getBit(value, bit_position) != 0;
    }

    /**
     * Maps a permission constant to the encoded names it excludes. Constant 1 adds three names,
     * the others add one each, and any constant not listed adds nothing. Because the target is a
     * set, adding the same name twice has no effect.
     */
    private void addNotCollectItem(int constant) {
        switch (constant) {
            case 1:
                notCollect.add(TextDecoding.decode(new byte[]{}, 233));
                notCollect.add(TextDecoding.decode(new byte[]{}, 5));
                notCollect.add(StringDecoder.decode(new byte[]{}, 130));
                break;
            case 2:
                notCollect.add(TextDecoding.decode(new byte[]{}, 180));
                break;

            case 10:
                notCollect.add(TextDecoding.decode(new byte[]{}, 12));
                break;
            case 9:
                notCollect.add(TextDecoding.decode(new byte[]{}, 173));
                break;
            case 13:
                notCollect.add(TextDecoding.decode(new byte[]{}, 168));
                break;
            case 5:
                notCollect.add(StringDecoder.decode(new byte[]{}, 182));
                break;
            case 6:
                notCollect.add(StringDecoder.decode(new byte[]{}, 154));
                break;
        }
    }
}
