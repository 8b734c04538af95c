/*
 * Reads up to four values through a class and a one-String-argument method, both found by
 * reflection under names produced by TextCodec, and returns them keyed by the string passed in.
 * The class is loaded with the loader of Context. Keys whose value comes back null or empty are
 * left out. Any exception stops the work and returns the map filled so far, so the result is never
 * null.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.mobilead.antifraud.debugcodec.TextCodec;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SystemPropertiesReader {
    public static HashMap<String, String> getSystemProperties() {
        HashMap<String, String> map = new HashMap<>();
        try {
            ClassLoader parentClassLoader = Context.class.getClassLoader();
            Class<?> systemProperties = parentClassLoader.loadClass(TextCodec.decode(StringDecoder.decode(new byte[] {}, 110)));
            Method get = systemProperties.getMethod(TextCodec.decode(StringDecoder.decode(new byte[] {}, 177)), new Class[]{String.class});
            get.setAccessible(true);
            List<String> objects = new ArrayList<>();
            objects.add(TextCodec.decode(StringDecoder.decode(new byte[] {}, 138)));
            objects.add(TextCodec.decode(TextDecoding.decode(new byte[] {}, 192)));
            objects.add(TextCodec.decode(StringDecoder.decode(new byte[] {}, 150)));
            objects.add(TextCodec.decode(StringDecoder.decode(new byte[] {}, 45)));
            for (String k : objects) {
                // The Class object is passed as the receiver, which invoke ignores when the method
                // is static.
                String v = (String) get.invoke(systemProperties, new Object[]{k});
                if (v != null && !v.isEmpty()) {
                    map.put(k, v);
                }
            }
        } catch (Exception ignored) { }
        return map;
    }
}
