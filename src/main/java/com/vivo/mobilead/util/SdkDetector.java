/*
 * Answers, through static methods, whether a third-party ad network's SDK classes can be loaded in
 * this process and whether the global ad configuration turns that network on. Each network (Tt,
 * Ks, Gdt) has a private base check that loads one decoded class name and then runs that network's
 * version or system-name checker. Most public checks run that base check first, then load one or
 * two more decoded class names, and only then read the network flag and isThird from
 * GlobalAdManager's config. The adType switch methods and isNetworkAvailable route a caller's
 * format number or channel id to one of these checks. No state is kept between calls.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.vivo.mobilead.manager.GlobalAdManager;
import com.vivo.mobilead.util.sdkcheck.KsSdkVersionChecker;
import com.vivo.mobilead.util.sdkcheck.SystemNameChecker;
import com.vivo.mobilead.util.sdkcheck.TtSdkVersionChecker;

public class SdkDetector {

    /**
     * Gate for every Ks check that calls it: the decoded class must load, then KsSdkVersionChecker
     * decides. Any Exception, from the lookup or from the checker, turns into false; an Error
     * thrown while initializing the class is not caught here.
     */
    private static boolean isKsBaseAvailable() {
        try {
            // The one-argument Class.forName also initializes the class, so its static initializer
            // runs on the first successful call; the version checker is reached only when this
            // load succeeds.
            Class.forName(StringDecoder.decode(new byte[]{}, 116));
            return KsSdkVersionChecker.isKsVersionMatch();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Gdt gate: same shape as the Ks one, but the second step is SystemNameChecker.checkSystemName
     * rather than a version comparison.
     */
    private static boolean isGdtBaseAvailable() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 9));
            return SystemNameChecker.checkSystemName();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Tt gate: loads its decoded class, then returns TtSdkVersionChecker.isTtVersionMatch(); any
     * Exception on either step gives false.
     */
    private static boolean isTtBaseAvailable() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 157));
            return TtSdkVersionChecker.isTtVersionMatch();
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * True only when the Tt gate passes, the decoded class loads, and the config has both isTt and
     * isThird set. Only ClassNotFoundException is swallowed, so other failures from the lookup or
     * from the config calls reach the caller.
     */
    public static boolean hasTtThirdParty() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 125);
        try {
            Class.forName(className);
            // The config is read only after the class has loaded, so a missing class returns false
            // without touching GlobalAdManager.
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Ks counterpart of hasTtThirdParty: Ks gate, one class decoded with TextDecoding, then the
     * isKs and isThird flags. It is the check behind adType 3 in isGdtOrKsAdEnabled.
     */
    public static boolean hasKsThirdParty() {
        if (!isKsBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 111);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isKs() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Gdt gate, one decoded class, then isGdt and isThird. It backs adType 1 in both Gdt switch
     * methods and the QUATERNARY channel in isNetworkAvailable.
     */
    public static boolean isGdtSdkAvailable() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 10);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Same three-step test as isGdtSdkAvailable, only the decoded class name differs, so the two
     * can disagree only when one class is on the classpath and the other is not.
     */
    public static boolean isGdtSdkReady() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 160);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Gdt gate plus one decoded class plus the isGdt and isThird flags; isGdtAdEnabled reaches it
     * for adType 3.
     */
    public static boolean isGdtSdkPresent() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 241);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * The lightest Gdt check: no gate and no config flags, only whether one decoded class loads.
     * Here any Exception, not just ClassNotFoundException, yields false.
     */
    public static boolean isGdtClassLoadable() {
        try {
            Class.forName(TextDecoding.decode(new byte[]{}, 174));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Needs two classes as well as the Gdt gate and flags; it backs adType 51 in both Gdt switch
     * methods.
     */
    public static boolean isGdtSdkCompletePair() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 40);
        try {
            Class.forName(className);
            // The second lookup sits inside the same try, so a missing first class skips it, and a
            // failure on either name lands in one catch, leaving sdkAvailable false.
            className = StringDecoder.decode(new byte[]{}, 178);
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }

        return sdkAvailable;
    }

    /**
     * Gdt gate, one decoded class, then isGdt and isThird; used for adType 9 by both Gdt switch
     * methods.
     */
    public static boolean isGdtSdkInstalled() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 209);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    // True when the first class is present but the second one is not.
    public static boolean isGdtSdkMissing() {
        // No gate and no config flag are consulted here, only class presence. Trace: the first
        // class loads and the second throws ClassNotFoundException, giving true; if the first is
        // absent the method returns false without trying the second.
        String className = TextDecoding.decode(new byte[]{}, 101);
        try {
            Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return false;
        }
        // Reached only after the first lookup succeeded.
        className = StringDecoder.decode(new byte[]{}, 196);
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException ex) {
            return true;
        }
    }

    /**
     * Two-class Gdt check with the gate and flags; adType 5 in both Gdt switch methods maps here.
     */
    public static boolean isGdtSdkComplete() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 104);
        try {
            Class.forName(className);
            className = StringDecoder.decode(new byte[]{}, 156);
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }

        return sdkAvailable;
    }

    /**
     * Maps a format number to one Gdt check: 1 available, 2 third-party, 3 present, 5 complete, 9
     * installed, 51 complete pair. Any other value, such as 4, matches no case and returns false
     * without loading anything.
     */
    public static boolean isGdtAdEnabled(int adType) {
        boolean enabled = false;
        switch (adType) {
            case 1:
                enabled = isGdtSdkAvailable();
                break;
            case 2:
                enabled = isGdtThirdParty();
                break;
            case 3:
                enabled = isGdtSdkPresent();
                break;
            case 5:
                enabled = isGdtSdkComplete();
                break;
            case 9:
                enabled = isGdtSdkInstalled();
                break;
            case 51:
                // This is the last label, so the missing break cannot fall into another case.
                enabled = isGdtSdkCompletePair();
        }

        return enabled;
    }

    // Same as isGdtAdEnabled, except that type 3 is checked against the Ks SDK.
    public static boolean isGdtOrKsAdEnabled(int adType) {
        // Values outside 1, 2, 3, 5, 9 and 51 leave enabled false, as in isGdtAdEnabled.
        boolean enabled = false;
        switch (adType) {
            case 1:
                enabled = isGdtSdkAvailable();
                break;
            case 2:
                enabled = isGdtThirdParty();
                break;
            case 3:
                // Only this branch departs from the Gdt mapping: the answer depends on the Ks gate
                // and the isKs and isThird flags, not on any Gdt flag.
                enabled = hasKsThirdParty();
                break;
            case 5:
                enabled = isGdtSdkComplete();
                break;
            case 9:
                enabled = isGdtSdkInstalled();
                break;
            case 51:
                enabled = isGdtSdkCompletePair();
        }

        return enabled;
    }

    /**
     * Gdt gate, one class decoded with TextDecoding, then the Gdt and isThird flags; adType 2 in
     * both Gdt switch methods lands here.
     */
    public static boolean isGdtThirdParty() {
        if (!isGdtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 1);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isGdt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }

        return sdkAvailable;
    }

    /**
     * Ks gate, one decoded class, then isKs and isThird; isNetworkAvailable uses it for the
     * TERTIARY channel.
     */
    public static boolean isKsSdkAvailable() {
        if (!isKsBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 232);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isKs() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Same Ks pattern with a different decoded class name; all three conditions must hold for
     * true.
     */
    public static boolean isKsSdkLoaded() {
        if (!isKsBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 137);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isKs() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Ks check needing two classes; both lookups share one try, so a missing first class leaves
     * the second untried and the result false.
     */
    public static boolean isKsSdkComplete() {
        if (!isKsBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 203);
        try {
            Class.forName(className);
            className = StringDecoder.decode(new byte[]{}, 164);
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isKs() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Ks gate, one decoded class, then the isKs and isThird flags; a missing class gives false
     * rather than an exception.
     */
    public static boolean isKsSdkReady() {
        if (!isKsBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 199);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isKs() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    // True when the first class is present but the second one is not.
    public static boolean isKsSdkMissing() {
        // Like the Gdt variant, this skips the Ks gate and the config, so it can return true even
        // when isKs or isThird is off.
        String className = StringDecoder.decode(new byte[]{}, 35);
        try {
            Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return false;
        }
        // Reached only when the first class loaded; the answer now depends solely on whether this
        // second class is absent.
        className = TextDecoding.decode(new byte[]{}, 43);

        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException ex) {
            return true;
        }
    }

    /**
     * Ks gate, one class decoded with StringDecoder, then isKs and isThird.
     */
    public static boolean isKsSdkPresent() {
        if (!isKsBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 33);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isKs() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Tt gate, one decoded class, then isTt and isThird; isTtAdEnabled uses it for adType 9.
     */
    public static boolean isTtSdkDetected() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 115);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Tt gate, one decoded class, then isTt and isThird. It backs adType 51 in isTtAdEnabled and
     * the SECONDARY channel in isNetworkAvailable.
     */
    public static boolean isTtSdkAvailable() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 154);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Tt check requiring two classes, the Tt gate, and both config flags.
     */
    public static boolean isTtSdkPresent() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 83);
        try {
            Class.forName(className);
            className = TextDecoding.decode(new byte[]{}, 172);
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Two-class Tt check behind adType 3: the second name is decoded only after the first class
     * loads.
     */
    public static boolean isTtSdkReady() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = StringDecoder.decode(new byte[]{}, 188);
        try {
            Class.forName(className);
            className = TextDecoding.decode(new byte[]{}, 170);
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Single-class Tt check behind adType 2 in isTtAdEnabled.
     */
    public static boolean isTtSdkLoaded() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 145);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    /**
     * Single-class Tt check behind adType 5 in isTtAdEnabled.
     */
    public static boolean isTtSdkInstalled() {
        if (!isTtBaseAvailable()) return false;
        boolean sdkAvailable = false;
        String className = TextDecoding.decode(new byte[]{}, 156);
        try {
            Class.forName(className);
            if (GlobalAdManager.getInstance().getConfig().isTt() && GlobalAdManager.getInstance().getConfig().isThird()) {
                sdkAvailable = true;
            }
        } catch (ClassNotFoundException ex) {
        }
        return sdkAvailable;
    }

    // True when the first class is present but the second one is not.
    public static boolean isTtSdkMissing() {
        // No Tt gate or config flag applies; the result is true only for "first class loads,
        // second throws ClassNotFoundException".
        String className = StringDecoder.decode(new byte[]{}, 232);

        try {
            Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return false;
        }

        className = StringDecoder.decode(new byte[]{}, 59);
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException ex) {
            return true;
        }
    }

    /**
     * Uses the same type numbers as the Gdt switch, each mapped to a Tt check: 1 third-party, 2
     * loaded, 3 ready, 5 installed, 9 detected, 51 available. For example, 51 returns
     * isTtSdkAvailable(), while 7 returns false.
     */
    public static boolean isTtAdEnabled(int adType) {
        boolean enabled = false;
        switch (adType) {
            case 1:
                enabled = hasTtThirdParty();
                break;
            case 2:
                enabled = isTtSdkLoaded();
                break;
            case 3:
                enabled = isTtSdkReady();
                break;
            case 5:
                enabled = isTtSdkInstalled();
                break;
            case 9:
                enabled = isTtSdkDetected();
                break;
            case 51:
                enabled = isTtSdkAvailable();
        }

        return enabled;
    }

    /** Whether the network (a BaseParser.AdChannel value) can serve the format: the own network always, the others when their SDK is there. */
    private static boolean isNetworkAvailable(int mediatorId) {
        // The id is compared with the four AdChannel constants in turn. An id equal to none of
        // them, for example a channel added to that set later, falls through to false.
        if (mediatorId == com.vivo.mobilead.parser.BaseParser.AdChannel.PRIMARY) {
            return true;
        } else if (mediatorId == com.vivo.mobilead.parser.BaseParser.AdChannel.SECONDARY) {
            // The TERTIARY and QUATERNARY branches below follow the same rule: each non-primary
            // channel is only as available as its network's *SdkAvailable check, gate and config
            // flags included.
            return isTtSdkAvailable();
        } else if (mediatorId == com.vivo.mobilead.parser.BaseParser.AdChannel.TERTIARY) {
            return isKsSdkAvailable();
        } else if (mediatorId == com.vivo.mobilead.parser.BaseParser.AdChannel.QUATERNARY) {
            return isGdtSdkAvailable();
        }
        return false;
    }

    public static boolean isNativeTypeSupported(int mediatorId) {
        // The native, banner and splash wrappers all delegate here with nothing specific to the
        // format, so for a given id the three return the same answer.
        return isNetworkAvailable(mediatorId);
    }

    public static boolean isBannerTypeSupported(int mediatorId) {
        // Kept as a separate entry point; today it gives exactly the result of isNetworkAvailable.
        return isNetworkAvailable(mediatorId);
    }

    public static boolean isSplashTypeSupported(int mediatorId) {
        // Splash support also goes through isNetworkAvailable, so an unknown id is unsupported
        // here too.
        return isNetworkAvailable(mediatorId);
    }
}
