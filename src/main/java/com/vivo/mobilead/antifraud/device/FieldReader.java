/*
 * Collects chosen static field values of a class, found by reflection from a name decoded at run
 * time, into a map keyed by the lowercase field name. When the flag is set, one extra named field
 * is read first and stored under its own decoded key, and a different decoded list of accepted
 * names is used. Any exception ends the scan, and whatever was collected so far is returned.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.mobilead.antifraud.debugcodec.ReflectUtil;
import com.vivo.mobilead.antifraud.debugcodec.TextCodec;

import java.util.HashMap;

public final class FieldReader {

    public static HashMap<String, String> readStaticFields(boolean isRepairDevice) {

        HashMap<String, String> fields = new HashMap<>();
        try {
            String className = TextCodec.decode( TextDecoding.decode(new byte[]{}, 222));

            java.lang.reflect.Field[] declaredFields = ReflectUtil.getFields(className);

            String fieldName;
            if (isRepairDevice) {
                try {
                    // A failure of this single read is caught by the inner catch, so the field
                    // scan below still runs.
                    Object dataValue = ReflectUtil.getField(className, TextCodec.decode( TextDecoding.decode(new byte[]{}, 106))
                    );
                    if (dataValue != null) {
                        fields.put( TextCodec.decode(StringDecoder.decode(new byte[]{}, 253)),
                                dataValue.toString());
                    }
                } catch (Throwable ignore) {
                }
                fieldName = StringDecoder.decode(new byte[]{}, 148);
            } else {
                fieldName = TextDecoding.decode(new byte[]{}, 155);
            }
            String fieldNames = TextCodec.decode(fieldName);
            String name;
            for (java.lang.reflect.Field field : declaredFields) {
                field.setAccessible(true);
                name = field.getName();
                name = name.toLowerCase();
                // This is a substring test on one decoded string, so a field passes if its
                // lowercase name appears anywhere in that string.
                if(!fieldNames.contains(name)) continue;
                // Passing null works only for static fields. An exception here or in toString
                // leaves the outer catch to return the fields gathered so far.
                Object value = field.get(null);
                fields.put(name, value.toString());
            }
        } catch (Exception ignore) {

        }

        return fields;
    }
}
