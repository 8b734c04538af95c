/*
 * Works out which vendor firmware a device runs and its version string, and caches the answer in a
 * static RomInfo. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER, then tests twenty
 * marker arrays in order through containsAnyMarker. On the first array with a marker found in
 * either string, it takes that array's first entry as the type and reads a version through
 * getSystemProperty. getSystemProperty tries a reflected Build method, an external command, a
 * properties file under the system root, a reflected two-argument lookup below Android 9, and
 * Build.DISPLAY, keeping the first non-empty value. The RomInfo and the reflected Method are both
 * held in public static fields shared by every caller.
 */
package app.binder;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 设备ROM（系统固件）检测工具类
 */
public final class RomDetector {

    // ==================== 品牌/厂商标识分组 ====================
    public static final String[] markersGroup1 = {};
    public static final String[] markersGroup2 = {};
    public static final String[] markersGroup3 = {};
    public static final String[] markersGroup4 = {};
    public static final String[] markersGroup5 = {};
    public static final String[] markersGroup6 = {};
    /**
     * Groups 7, 11, 17 and 18 are the only non-empty arrays, so they are the only groups that can
     * match in getRomInfo. Every other group fails containsAnyMarker at once, so its [0] index is
     * never evaluated.
     */
    public static final String[] markersGroup7 = {StringDecoder.decode(new byte[]{}, 123)};
    public static final String[] markersGroup8 = {};
    public static final String[] markersGroup9 = {};
    public static final String[] markersGroup10 = {};
    /**
     * Its branch takes romType from index 0, so a device matched only by this group's second
     * marker still reports the first one.
     */
    public static final String[] markersGroup11 = {TextDecoding.decode(new byte[]{}, 43),
            StringDecoder.decode(new byte[]{}, 28)};
    public static final String[] markersGroup12 = {};
    public static final String[] markersGroup13 = {};
    public static final String[] markersGroup14 = {};
    public static final String[] markersGroup15 = {};
    public static final String[] markersGroup16 = {};
    public static final String[] markersGroup17 = {StringDecoder.decode(new byte[]{}, 167)};
    public static final String[] markersGroup18 = {StringDecoder.decode(new byte[]{}, 112)};
    public static final String[] markersGroup19 = {};
    public static final String[] markersGroup20 = {};

    /**
     * ROM信息封装类
     */
    public static class RomInfo {
        /**
         * getRomInfo sets this to the first marker of the matched group, or to the lowercased
         * manufacturer when no group matches.
         */
        public String romType;
        /**
         * Holds getSystemProperty's result for the key of the matched group.
         */
        public String romVersion;

        @Override
        public String toString() {
            // The fields are concatenated directly, so a RomInfo that was never filled prints the
            // word null for each of them.
            return StringDecoder.decode(new byte[]{}, 44) + romType + StringDecoder.decode(new byte[]{}, 191) + romVersion + StringDecoder.decode(new byte[]{}, 17);
        }
    }

    // ==================== 静态缓存 ====================
    public static RomInfo cachedRomInfo;          // 缓存ROM信息，避免重复检测
    /**
     * This is looked up lazily under the RomDetector class lock. If the lookup fails it stays
     * null, so each later call tries again.
     */
    public static Method systemPropertyMethod;    // 反射获取的属性读取方法，缓存避免重复反射

    /**
     * 获取当前设备的ROM信息（核心方法，单例无重复检测）
     * @return RomInfo 包含ROM类型和版本
     */
    public static RomInfo getRomInfo() {
        // 1. 优先返回缓存结果
        if (cachedRomInfo != null) return cachedRomInfo;
        // The cache check above accepts any non-null object, so detection runs once per process
        // unless cachedRomInfo is set back to null. Every branch below fills and returns this same
        // object.
        cachedRomInfo = new RomInfo();

        // 2. 获取设备厂商/品牌（统一小写，降低字符串匹配成本）
        String brand = StringDecoder.decode(new byte[]{}, 254);
        // Lowercasing matters because containsAnyMarker compares case-sensitively, so only
        // lowercase markers can match. If Build.BRAND is empty or reading it throws, the decoded
        // default from the line above stays.
        try {
            if (!TextUtils.isEmpty(Build.BRAND)) brand = Build.BRAND.toLowerCase();
        } catch (Throwable ignored) {}
        // The manufacturer gets the same defaulting, and it also becomes romType when no group
        // matches.
        String manufacturer = StringDecoder.decode(new byte[]{}, 99);
        try {
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) manufacturer = Build.MANUFACTURER.toLowerCase();
        } catch (Throwable ignored) {}

        // 3. 分组匹配ROM类型 + 读取对应版本属性（仅执行第一个匹配分组）
        // 分组1：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup1)) {
            // Groups are tested from top to bottom and each branch returns, so an earlier group
            // wins when a device carries markers from several.
            cachedRomInfo.romType = markersGroup1[0]; 
            String version = getSystemProperty(StringDecoder.decode(new byte[]{}, 5));
            // split takes a regular expression. When the separator is present, the piece after its
            // first occurrence is kept: parts p, q and r give q. A value without the separator is
            // used whole.
            String[] arr = version.split(TextDecoding.decode(new byte[]{}, 188));
            cachedRomInfo.romVersion = (arr.length > 1) ? arr[1] : version; 
            return cachedRomInfo;
        }

        // 分组2：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup2)) {
            cachedRomInfo.romType = markersGroup2[0]; 
            cachedRomInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 152)); 
            return cachedRomInfo;
        }

        // 分组3：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup3)) {
            cachedRomInfo.romType = markersGroup3[0]; 
            cachedRomInfo.romVersion = getSystemProperty(TextDecoding.decode(new byte[]{}, 195)); 
            return cachedRomInfo;
        }

        // 分组4：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup4)) {
            cachedRomInfo.romType = markersGroup4[0]; 
            cachedRomInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 244)); 
            return cachedRomInfo;
        }

        // 分组5：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup5)) {
            cachedRomInfo.romType = markersGroup5[0]; 
            cachedRomInfo.romVersion = getSystemProperty(TextDecoding.decode(new byte[]{}, 5)); 
            return cachedRomInfo;
        }

        // 分组6：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup6)) {
            cachedRomInfo.romType = markersGroup6[0]; 
            cachedRomInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 194)); 
            return cachedRomInfo;
        }

        // 分组7
        if (containsAnyMarker(brand, manufacturer, markersGroup7)) {
            // This is the first non-empty group, so it is in effect the first branch that can
            // match.
            cachedRomInfo.romType = markersGroup7[0]; 
            cachedRomInfo.romVersion = getSystemProperty(TextDecoding.decode(new byte[]{}, 144)); 
            return cachedRomInfo;
        }

        // 分组8：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup8)) {
            cachedRomInfo.romType = markersGroup8[0]; 
            cachedRomInfo.romVersion = getSystemProperty(TextDecoding.decode(new byte[]{}, 147)); 
            return cachedRomInfo;
        }

        // 分组9：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup9)) {
            cachedRomInfo.romType = markersGroup9[0]; 
            cachedRomInfo.romVersion = getSystemProperty(TextDecoding.decode(new byte[]{}, 79)); 
            return cachedRomInfo;
        }

        // 分组10：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup10)) {
            cachedRomInfo.romType = markersGroup10[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组11
        if (containsAnyMarker(brand, manufacturer, markersGroup11)) {
            cachedRomInfo.romType = markersGroup11[0]; 
            // An empty key makes getSystemProperty return an empty string at once, before any
            // lookup or the Build.DISPLAY fallback. As a result, groups 11, 17 and 18 report an
            // empty version.
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组12：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup12)) {
            cachedRomInfo.romType = markersGroup12[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组13：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup13)) {
            cachedRomInfo.romType = markersGroup13[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组14：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup14)) {
            cachedRomInfo.romType = markersGroup14[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组15：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup15)) {
            cachedRomInfo.romType = markersGroup15[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组16：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup16)) {
            cachedRomInfo.romType = markersGroup16[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组17
        if (containsAnyMarker(brand, manufacturer, markersGroup17)) {
            cachedRomInfo.romType = markersGroup17[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组18
        if (containsAnyMarker(brand, manufacturer, markersGroup18)) {
            cachedRomInfo.romType = markersGroup18[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组19：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup19)) {
            cachedRomInfo.romType = markersGroup19[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 分组20：空数组不影响
        if (containsAnyMarker(brand, manufacturer, markersGroup20)) {
            cachedRomInfo.romType = markersGroup20[0]; 
            cachedRomInfo.romVersion = getSystemProperty(""); 
            return cachedRomInfo;
        }

        // 4. 兜底：未匹配则返回设备厂商 + 空key读取的版本
        cachedRomInfo.romType = manufacturer;
        // The fallback type is the lowercased manufacturer or its decoded default, and the empty
        // key again gives an empty version.
        cachedRomInfo.romVersion = getSystemProperty("");
        return cachedRomInfo;
    }

    /**
     * 简化版ROM检测：判断是否为「分组2」ROM
     * @return 是分组2返回true，否则false
     */
    public static boolean isPrimaryRom() {
        return markersGroup2[0].equals(getRomInfo().romType);
    }

    /**
     * 读取Android系统属性
     * @param key 属性key
     * @return 属性值，key为空时返回空串
     */
    public static String getSystemProperty(String key) {
        // A null or empty key returns an empty string straight away, and the empty-key branches in
        // getRomInfo rely on this exit.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String prop = null;
        // 1. 提前缓存反射方法（线程安全）
        synchronized (RomDetector.class) {
            // The null check sits inside the lock, so concurrent first callers do only one lookup.
            // Only NoSuchMethodException is caught, and the field stays null when the method is
            // absent.
            if (systemPropertyMethod == null) {
                try {
                    Method m = Build.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 171), String.class);
                    if (m != null) {
                        m.setAccessible(true);
                        systemPropertyMethod = m;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        // 2. 优先用反射读取
        if (systemPropertyMethod != null) {
            try {
                // A null receiver means the reflected method is called as a static one. A
                // non-empty result returns at once and skips every later step, including the
                // sentinel comparison in step 6.
                prop = (String) systemPropertyMethod.invoke(null, key);
                if (!TextUtils.isEmpty(prop)) {
                    return prop;
                }
            } catch (Exception e) {
                // Any failure from invoke, including a wrapped exception thrown by the target,
                // just falls through to the command step.
                prop = null;
            }
        }
        // 3. 反射读取失败 → 执行外部命令读取
        if (TextUtils.isEmpty(prop) && !TextUtils.isEmpty(key)) {
            BufferedReader input = null;
            try {
                // Runs a command made of a decoded prefix plus the key and keeps only the first
                // line of its standard output. readLine gives null when there is no output, and
                // that null becomes an empty string below.
                Process p = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 134) + key);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                prop = input.readLine();
            } catch (IOException ignored) {
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {}
                }
            }
            if (prop == null) {
                prop = "";
            }
        }
        // 4. 兜底：读取系统目录下的属性文件
        if (TextUtils.isEmpty(prop)) {
            prop = "";
            try {
                // Reads a properties file under Environment.getRootDirectory() whose name is a
                // decoded string. A missing or unreadable file leaves prop empty.
                File sysProp = new File(Environment.getRootDirectory(), StringDecoder.decode(new byte[]{}, 11));
                Properties props = new Properties();
                props.load(new FileInputStream(sysProp));
                prop = props.getProperty(key, "");
            } catch (Exception ignored) {}
            // 5. Android 9 以下 → 通过反射调用静态方法读取
            if (TextUtils.isEmpty(prop) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // This runs only below Android 9 (API 28). A class and a method taking two
                // Strings, both named by decoded strings, are called with the key and an empty
                // default. The class object passed as the receiver has no effect if that method is
                // static.
                try {
                    Class<?> sysPropCls = Class.forName(StringDecoder.decode(new byte[]{}, 242));
                    Method m = sysPropCls.getMethod(TextDecoding.decode(new byte[]{}, 96), String.class, String.class);
                    prop = (String) m.invoke(sysPropCls, key, "");
                } catch (Exception ignored) {
                    prop = "";
                }
            }
        }
        // 6. 二次兜底：取Build.DISPLAY作为版本
        if (TextUtils.isEmpty(prop) || prop.equals(StringDecoder.decode(new byte[]{}, 10))) {
            // Reached when every lookup left prop empty or prop equals a decoded sentinel.
            // Build.DISPLAY is lowercased like the brand, and if it is empty too, the decoded
            // default on the return line is used.
            try {
                if (!TextUtils.isEmpty(Build.DISPLAY)) {
                    prop = Build.DISPLAY.toLowerCase();
                }
            } catch (Throwable ignored) {}
        }
        // 7. 最终返回：为空时返回默认值
        return TextUtils.isEmpty(prop) ? StringDecoder.decode(new byte[]{}, 46) : prop;
    }

    /**
     * 判断字符串中是否包含指定标识列表中的任意一个
     * @param brand 厂商/品牌
     * @param manufacturer 制造商
     * @param markers 标识列表
     * @return 包含任意一个返回true
     */
    public static boolean containsAnyMarker(String brand, String manufacturer, String... markers) {
        // Each marker is matched as a substring of both strings, and the first hit returns true.
        // An empty markers array returns false without reading brand or manufacturer.
        for (String m : markers) {
            if (brand.contains(m) || manufacturer.contains(m)) {
                return true;
            }
        }
        return false;
    }
}
