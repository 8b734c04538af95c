/*
 * Collects the current cell-tower identity into a map of strings, but only when the app holds at
 * least one of two checked permissions. getCellInfoMap checks those permissions, then calls
 * getCellLocation. getCellLocation picks a service name and a class through detectPhoneType, gets
 * the service by a reflective call on the application context, and tries a chain of reflectively
 * named methods, ending by parsing a list of cell-info objects. If all of that yields nothing, the
 * service object fetched once in the constructor is queried instead. A GsmCellLocation or
 * CdmaCellLocation result has its fields copied into the map, and failures are swallowed so that
 * the map comes back empty or holding an error entry.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.debugcodec.ReflectUtil;
import com.vivo.mobilead.antifraud.debugcodec.TextCodec;
import app.di.AppContextHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CellInfoProvider {

    /**
     * 构造时通过反射取得的服务对象
     */
    private Object telephonyService = null;
    /**
     * Set only in the constructor from AppContextHelper.context, so it stays null when that was
     * null; getSystemService then returns null, and getCellInfoMap's permission check throws into
     * its catch branch.
     */
    private Context context = null;

    /**
     * 构造函数
     */
    public CellInfoProvider() {
        // Any failure here is swallowed and leaves both fields null, so every method below must
        // tolerate null fields.
        try {
            Context appContext = AppContextHelper.context;
            if (appContext != null) {
                context = appContext;
                // The result is read only by getCellInfoMap, as a last fallback when
                // getCellLocation returns null.
                telephonyService = ReflectUtil.callMethod(
                        appContext,
                        TextCodec.decode(TextDecoding.decode(new byte[]{}, 23)), new Class[]{String.class}, new Object[]{});
            }
        } catch (Exception e1) {
            // nothing
        }
    }

    /**
     * 反射调用无参方法，返回 int 结果
     */
    private static int invokeIntMethod(Object obj, String method, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getDeclaredMethod searches only the runtime class's own declarations, not inherited
        // ones, and with no parameter types it finds only the zero-argument overload; lookup
        // failures propagate to the caller's catch.
        Class<?> cls = obj.getClass();
        Method declaredMethod = cls.getDeclaredMethod(method);
        // Without setAccessible, invoking a non-public method would throw IllegalAccessException.
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // The unboxing cast throws ClassCastException for a non-Integer result and
        // NullPointerException for null; the caller's per-element catch absorbs both.
        return (Integer)declaredMethod.invoke(obj, args);
    }

    /**
     * 解析基站信息列表
     */
    private CellLocation parseCellInfoList(List<?> cells) {
        // Records which of four classes the current element matched (1 to 4 in check order, 0 for
        // none); it persists across iterations and chooses the final return value.
        int praseType = 0;
        CdmaCellLocation cdmaCellLocation = null;
        GsmCellLocation gsmCellLocation = null;
        // Null or empty input gives null, so getCellLocation's location stays null.
        if (cells == null || cells.isEmpty()) {
            return null;
        }
        ClassLoader sysClassLoader = ClassLoader.getSystemClassLoader();
        for (int i = 0; i < cells.size(); i++) {
            Object cellInfo = cells.get(i);
            try {
                if (cellInfo != null) {
                    // All four classes are reloaded for every non-null element, and if any one
                    // fails to load, the whole element is skipped, even if it would match one of
                    // the classes that did load.
                    Class<?> cellCdmaClassTmp = sysClassLoader.loadClass(TextCodec.decode(StringDecoder.decode(new byte[]{}, 111)));
                    Class<?> cellGsmClassTmp = sysClassLoader.loadClass(TextCodec.decode(StringDecoder.decode(new byte[]{}, 65)));
                    Class<?> cellLteClassTmp = sysClassLoader.loadClass(TextCodec.decode(StringDecoder.decode(new byte[]{}, 177)));
                    Class<?> cellWcdmaClassTmp = sysClassLoader.loadClass(TextCodec.decode(TextDecoding.decode(new byte[]{}, 42)));
                    // Order matters because the first class the element is an instance of decides
                    // praseType.
                    if (cellCdmaClassTmp.isInstance(cellInfo)) {
                        praseType = 1;
                    } else {
                        if (cellGsmClassTmp.isInstance(cellInfo)) {
                            praseType = 2;
                        } else {
                            if (cellLteClassTmp.isInstance(cellInfo)) {
                                praseType = 3;
                            } else {
                                if (cellWcdmaClassTmp.isInstance(cellInfo)) {
                                    praseType = 4;
                                } else {
                                    praseType = 0;
                                }
                            }
                        }
                    }
                    if (praseType > 0) {
                        Object castCell;
                        switch (praseType) {
                            case 1:
                                castCell = cellCdmaClassTmp.cast(cellInfo);
                                break;
                            case 2:
                                castCell = cellGsmClassTmp.cast(cellInfo);
                                break;
                            case 3:
                                castCell = cellLteClassTmp.cast(cellInfo);
                                break;
                            default:
                                castCell = cellWcdmaClassTmp.cast(cellInfo);
                                break;
                        }
                        // A decoded zero-argument method on the matched element supplies the
                        // object whose int getters are read below; a null result moves the loop to
                        // the next element.
                        Object cell = invokeMethod(castCell, TextCodec.decode(StringDecoder.decode(new byte[]{}, 66)));
                        if (cell != null) {
                            int lac;
                            int cid;
                            switch (praseType) {
                                case 1:
                                    cdmaCellLocation = new CdmaCellLocation();
                                    // Type 1 reads five int getters and returns immediately, so
                                    // the first element that completes this branch ends the
                                    // search.
                                    int systemID = invokeIntMethod(cell, TextCodec.decode(TextDecoding.decode(new byte[]{}, 207)));
                                    int networkID = invokeIntMethod(cell, TextCodec.decode(StringDecoder.decode(new byte[]{}, 224)));
                                    int baseStationID = invokeIntMethod(cell, TextCodec.decode(StringDecoder.decode(new byte[]{}, 197)));
                                    int baseStationLongitude = invokeIntMethod(cell, TextCodec.decode(TextDecoding.decode(new byte[]{}, 1)));
                                    int baseStationLatitude = invokeIntMethod(cell,TextCodec.decode(StringDecoder.decode(new byte[]{}, 95)));
                                    // Arguments follow the platform order: base station id,
                                    // latitude, longitude, system id, network id.
                                    cdmaCellLocation.setCellLocationData(
                                            baseStationID,
                                            baseStationLatitude,
                                            baseStationLongitude,
                                            systemID,
                                            networkID
                                    );
                                    return cdmaCellLocation;
                                // Type 3 and the default branch (types 2 and 4) both produce a
                                // GsmCellLocation but read lac and cid through different decoded
                                // method names.
                                case 3:
                                    lac = invokeIntMethod(cell,TextCodec.decode(StringDecoder.decode(new byte[]{}, 69)));
                                    cid = invokeIntMethod(cell,TextCodec.decode(TextDecoding.decode(new byte[]{}, 38)));
                                    // The GSM object is created only after both getters succeed,
                                    // so a getter failure leaves gsmCellLocation unchanged for
                                    // this element.
                                    gsmCellLocation = new GsmCellLocation();
                                    break;
                                default:
                                    lac = invokeIntMethod(cell,TextCodec.decode(TextDecoding.decode(new byte[]{}, 244)));
                                    cid = invokeIntMethod(cell,TextCodec.decode(TextDecoding.decode(new byte[]{}, 149)));
                                    gsmCellLocation = new GsmCellLocation();
                                    break;
                            }
                            gsmCellLocation.setLacAndCid(lac, cid);
                            // Leaves the loop after the first element that yields a GSM location.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // nothing
            }
        }
        // When the loop ends without the early return or the break, praseType reflects the last
        // element examined and the object for that branch is returned, which may be null.
        return praseType == 1 ? cdmaCellLocation : gsmCellLocation;
    }

    /**
     * 以服务名为参数，反射调用应用 Context 上的方法
     */
    private Object getSystemService(String application) {
        // Calls a decoded single-String method on the application context with the given name; a
        // null context or any failure yields null, which callers treat as no service.
        try {
            if (this.context != null) {
                Context application2 = this.context.getApplicationContext();
                return ReflectUtil.callMethod(
                        application2,
                        TextCodec.decode(StringDecoder.decode(new byte[]{}, 133)),
                        new Class[] {String.class},
                        new Object[] {application}
                );
            } else {
                return null;
            }
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * 按 detectPhoneType 的结果选择服务名并获取服务
     */
    private Object getTelephonyService() {
        // Maps detectPhoneType's 0, 1 or 2 to a name, decodes it and looks it up; -1001 or any
        // other value leaves serviceName null and returns null with no lookup.
        String serviceName = null;
        Object ret = null;
        int phoneType = detectPhoneType();

        switch (phoneType) {
            case 0:
                serviceName = StringDecoder.decode(new byte[]{}, 196);
                break;
            case 1:
                serviceName = TextDecoding.decode(new byte[]{}, 147);
                break;
            case 2:
                serviceName = StringDecoder.decode(new byte[]{}, 255);
                break;
        }
        if (null != serviceName) {
            ret = this.getSystemService(TextCodec.decode(serviceName));
        }

        return ret;
    }

    /**
     * 按 detectPhoneType 的结果加载对应的类，失败返回 null
     */
    private Class<?> loadTelephonyClass() {
        // Uses the same three-way mapping as the service lookups; any failure to load is swallowed
        // and null is returned.
        Class<?> phoneClass = null;
        ClassLoader sysClassLoader = ClassLoader.getSystemClassLoader();
        String classname = null;
        int phoneType = detectPhoneType();
        switch (phoneType) {
            case 0:
                classname = TextCodec.decode(StringDecoder.decode(new byte[]{}, 199));
                break;
            case 1:
                classname = TextCodec.decode(StringDecoder.decode(new byte[]{}, 42));
                break;
            case 2:
                classname = TextCodec.decode(TextDecoding.decode(new byte[]{}, 20));
                break;
        }
        try {
            phoneClass = sysClassLoader.loadClass(classname);
        } catch (Exception e) {
            // nothing
        }

        return phoneClass;
    }

    /**
     * 探测可加载的类：第一个存在返回 1，第二个存在返回 2，都不存在返回 0，无权限返回 -1001
     */
    private static int detectPhoneType() {
        // Returns 1 if the first decoded class loads, otherwise 2 if the second loads. A
        // SecurityException on the second probe gives -1001 and any other failure gives 0, while a
        // SecurityException on the first probe only falls through to the second. Class.forName
        // also initializes the class, and every call repeats the probes.
        int ret = 0;
        try {
            Class.forName(TextCodec.decode(StringDecoder.decode(new byte[]{}, 37)));
            ret = 1;
        } catch (Exception e1) {
            try {
                Class.forName(TextCodec.decode(StringDecoder.decode(new byte[]{}, 135)));
                ret = 2;
            } catch (SecurityException e3) {
                ret = -1001;
            } catch (Exception e2) {
                ret = 0;
            }
        }
        return ret;
    }

    // ---------------- 反射处理 ----------------

    /**
     * 反射调用方法，Integer 参数按 int 匹配
     */
    private static Object invokeMethod(Object obj, String method, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Parameter types come from the arguments' runtime classes, with Integer mapped to int so
        // that Integer.valueOf(0) matches an int parameter; other wrappers are not mapped, and a
        // null argument throws NullPointerException at getClass.
        Class<?> cls = obj.getClass();
        Class<?>[] classes = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            classes[i] = args[i].getClass();
            if (classes[i] == Integer.class) {
                classes[i] = int.class;
            }
        }
        // Only methods declared by the runtime class itself are found, not inherited ones.
        Method declaredMethod = cls.getDeclaredMethod(method, classes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(obj, args);
    }

    /**
     * 获取小区定位信息
     */
    private CellLocation getCellLocation() {
        try {
            Object getTelephonyService = null;
            // A result of -1001 matches no case, leaving the service null so the method returns
            // null below.
            final int phoneType = detectPhoneType();
            switch (phoneType) {
                case 0:
                    getTelephonyService = getSystemService(TextCodec.decode(StringDecoder.decode(new byte[]{}, 38)));
                    break;
                case 1:
                    getTelephonyService = getSystemService(TextCodec.decode(StringDecoder.decode(new byte[]{}, 47)));
                    break;
                case 2:
                    getTelephonyService = getSystemService(TextCodec.decode(StringDecoder.decode(new byte[]{}, 137)));
                    break;
            }
            if (null == getTelephonyService) {
                return null;
            }
            // If loadTelephonyClass returns null, the isInstance call throws and the outer catch
            // returns null.
            Class<?> phoneClass = loadTelephonyClass();
            Object location = null;
            // A service that is not an instance of the loaded class skips every attempt, and the
            // method returns null.
            if (phoneClass.isInstance(getTelephonyService)) {
                Object phoneFirstObjectCls = phoneClass.cast(getTelephonyService);
                String phoneSecondCls = TextCodec.decode(StringDecoder.decode(new byte[]{}, 92));
                // Attempts run in a fixed order: the first decoded name with no argument, then
                // with int 0, then with int 1, then a second name with int 1, and finally a third
                // name returning a list for parseCellInfoList. Each runs only while location is
                // still null, and each failure is swallowed so the next attempt runs.
                try {
                    location = invokeMethod(phoneFirstObjectCls, phoneSecondCls);
                } catch (Exception e1) {
                    // nothing
                }
                if (location == null) {
                    try {
                        // If the call with 0 throws, the call with 1 in the same try is skipped.
                        location = invokeMethod(phoneFirstObjectCls, phoneSecondCls, Integer.valueOf(0));
                        if (location == null) {
                            location = invokeMethod(phoneFirstObjectCls, phoneSecondCls, Integer.valueOf(1));
                        }
                    } catch (Exception e1) {
                        // nothing
                    }
                }
                if (location == null) {
                    phoneSecondCls = TextCodec.decode(StringDecoder.decode(new byte[]{}, 82));
                    try {
                        location = invokeMethod(phoneFirstObjectCls, phoneSecondCls, Integer.valueOf(1));
                    } catch (Exception e3) {
                        // nothing
                    }
                }
                if (location == null) {
                    List<?> cellInfoList = null;
                    phoneSecondCls = TextCodec.decode(TextDecoding.decode(new byte[]{}, 184));
                    try {
                        cellInfoList = (List<?>) invokeMethod(phoneFirstObjectCls, phoneSecondCls);
                    } catch (Exception e4) {
                        // nothing
                    }
                    // A failed list call leaves cellInfoList null, which parseCellInfoList turns
                    // into null.
                    location = parseCellInfoList(cellInfoList);
                }
            }
            if (location != null) {
                // A result that is not a CellLocation throws ClassCastException here, which the
                // outer catch turns into null.
                return (CellLocation) location;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------- 暴露方法 ----------------

    public final HashMap<String, String> getCellInfoMap() {
        // Always returns a non-null map, which is empty when both permissions are denied or no
        // location is found.
        HashMap<String, String> cellInfoMap = new HashMap<>();
        String decodeText = "";
        try {
            PackageManager packageManager = this.context.getPackageManager();
            String accessCoarseLocationString = TextDecoding.decode(new byte[]{}, 254);
            int accessCoarseLocation = packageManager.checkPermission(accessCoarseLocationString, this.context.getPackageName());
            String accessFineLocationString = StringDecoder.decode(new byte[]{}, 28);
            int accessFineLocation = packageManager.checkPermission(accessFineLocationString, this.context.getPackageName());
            // Returns early only when both permissions are denied; either one granted is enough to
            // continue.
            if (accessCoarseLocation != PackageManager.PERMISSION_GRANTED && accessFineLocation != PackageManager.PERMISSION_GRANTED) {
                return cellInfoMap;
            }
            // Set only after the permission check passes, so a failure during the check (for
            // example a null context) writes the error entry with decodeText still at its initial
            // value.
            decodeText = TextCodec.decode(TextDecoding.decode(new byte[]{}, 204));
        } catch (Exception e) {
            cellInfoMap.put(TextDecoding.decode(new byte[]{}, 5), decodeText);
            return cellInfoMap;
        }
        try {
            CellLocation cellLocation = this.getCellLocation();
            if (cellLocation == null) {
                // Falls back to the service object obtained in the constructor, which is used only
                // when this is non-null.
                if (this.telephonyService != null) {
                    cellLocation = (CellLocation) ReflectUtil.callMethod(this.telephonyService, TextCodec.decode(StringDecoder.decode(new byte[]{}, 33)));
                }
            }
            if (cellLocation == null) {
                return cellInfoMap;
            }
            // For GSM, a type marker is stored along with cid and lac as decimal strings; for
            // example, cid 12345 and lac 678 become "12345" and "678".
            if (cellLocation instanceof GsmCellLocation) {
                cellInfoMap.put(StringDecoder.decode(new byte[]{}, 66), TextCodec.decode(StringDecoder.decode(new byte[]{}, 153)));
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                cellInfoMap.put(TextCodec.decode(StringDecoder.decode(new byte[]{}, 252)), String.valueOf(gsmCellLocation.getCid()));
                cellInfoMap.put(TextCodec.decode(StringDecoder.decode(new byte[]{}, 55)), String.valueOf(gsmCellLocation.getLac()));
            } else if (cellLocation instanceof CdmaCellLocation) {
                // For CDMA, a different type marker is stored along with base station id, network
                // id, system id, latitude and longitude.
                cellInfoMap.put(TextDecoding.decode(new byte[]{}, 87), TextCodec.decode(TextDecoding.decode(new byte[]{}, 104)));
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                cellInfoMap.put(TextCodec.decode(TextDecoding.decode(new byte[]{}, 69)), String.valueOf(cdmaCellLocation.getBaseStationId()));
                cellInfoMap.put(TextCodec.decode(TextDecoding.decode(new byte[]{}, 217)), String.valueOf(cdmaCellLocation.getNetworkId()));
                cellInfoMap.put(TextCodec.decode(TextDecoding.decode(new byte[]{}, 150)), String.valueOf(cdmaCellLocation.getSystemId()));
                cellInfoMap.put(TextCodec.decode(StringDecoder.decode(new byte[]{}, 84)), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                cellInfoMap.put(TextCodec.decode(StringDecoder.decode(new byte[]{}, 3)), String.valueOf(cdmaCellLocation.getBaseStationLongitude()));
            }
        } catch (Exception e) {
            // A failure during retrieval keeps any entries already stored and adds the error
            // entry, whose value is the text decoded after the permission check.
            cellInfoMap.put(TextDecoding.decode(new byte[]{}, 5), decodeText);
        }
        return cellInfoMap;
    }
}
