/*
 * Collects one string per sensor that the platform's SensorManager lists, joining each sensor's
 * numeric type and vendor around a separator string. Any exception ends the loop and returns what
 * was gathered so far, so the result is never null but may be empty or partial.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.di.AppContextHelper;

import java.util.ArrayList;
import java.util.List;

public final class SensorInfo {

    public static List<String> getSensorList2() {
        List<String> types = new ArrayList<>();
        try {
            Context context = AppContextHelper.context;
            if (context != null) {
                Sensor sensor;
                // The result is cast to SensorManager, so a service of another type throws
                // ClassCastException, which the catch below absorbs.
                SensorManager sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 28));
                List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for(int i=0; i<sensorList.size(); i++){
                    sensor = sensorList.get(i);
                    // Entries keep the order of the sensor list, one per sensor, duplicates
                    // included.
                    String line = sensor.getType() + TextDecoding.decode(new byte[]{}, 207) + sensor.getVendor();
                    types.add(line);
                }
            }
        } catch (Exception e) {
        }
        return types;
    }
}
