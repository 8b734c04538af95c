package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.os.Build;

import app.di.AppContextHelper;
import com.vivo.mobilead.antifraud.debugcodec.IoUtil;
import com.vivo.mobilead.antifraud.device.ApkSignatureUtil;
import com.vivo.mobilead.antifraud.device.EnvironmentCheck;
import com.vivo.mobilead.antifraud.device.FieldReader;
import com.vivo.mobilead.antifraud.device.IntentExtrasReader;
import com.vivo.mobilead.antifraud.device.SensorInfo;
import com.vivo.mobilead.antifraud.device.SystemPropertiesReader;
import com.vivo.mobilead.antifraud.device.UidReporter;
import com.vivo.mobilead.antifraud.deviceinfo.vendor.DeviceInfoCollector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The device's fingerprint that DeviceIdProvider sends for a device id: what the device checks read, with the
 * flags it was asked with; flag 2 adds the ids already stored on the device.
 */
public final class DeviceIdSource {
    private static final DeviceIdSource INSTANCE = new DeviceIdSource();

    public static DeviceIdSource getInstance() {
        return INSTANCE;
    }

    private DeviceIdSource() {
    }

    /** The fingerprint as JSON text; "" when nothing could be read. */
    public String getId(int flags) {
        Context context = AppContextHelper.context;
        try {
            JSONObject json = new JSONObject();
            json.put("flags", flags);
            json.put("environment", EnvironmentCheck.buildDeviceInfo(Build.BOARD, Build.MANUFACTURER));
            json.put("properties", new JSONObject(SystemPropertiesReader.getSystemProperties()));
            json.put("fields", new JSONObject(FieldReader.readStaticFields(false)));
            json.put("extras", new JSONObject(IntentExtrasReader.readExtras()));
            json.put("sensors", new JSONArray(SensorInfo.getSensorList2()));
            try {
                json.put("signature", new JSONObject(ApkSignatureUtil.getApkSignatureInfo()));
            } catch (RuntimeException noSigners) {
                // the package manager gave no signing info: the fingerprint goes without it
            }
            json.put("vendorId", new DeviceInfoCollector(context).getDeviceIdentifier());
            if ((flags & 2) != 0) {
                DeviceInfo ids = new DeviceInfo();
                try {
                    DeviceIdManager.getInstance().fillInfo(ids);
                } catch (RuntimeException notStarted) {
                    // the id storage is not opened (VivoAntiFraud.create not run): no stored ids
                }
                UidReporter.reportUid(ids);
                json.put("ids", IoUtil.toJson(ids));
            }
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
