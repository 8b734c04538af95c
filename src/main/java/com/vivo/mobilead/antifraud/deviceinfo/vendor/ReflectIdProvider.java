/*
 * Gets an identifier by reflection. fetchIdentifier loads a class by a decoded name, creates it
 * through its public no-argument constructor, and invokes a decoded method that takes a Context
 * and returns the identifier. Any failure along the way gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.TextDecoding;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectIdProvider extends AbstractIdSource {

    private Context context;

    public ReflectIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        try {
            // Instantiate the class by name and call its identifier method with the context
            Class<?> idProviderImplementClass = Class.forName(TextDecoding.decode(new byte[]{}, 249));
            Object idProvider = idProviderImplementClass.newInstance();

            Method idMethod = idProviderImplementClass.getMethod(TextDecoding.decode(new byte[]{}, 108), Context.class);
            // A return value that is not a String throws ClassCastException, which the catch turns
            // into an empty string. A null return is passed through unchanged.
            String id = (String) idMethod.invoke(idProvider, this.context);
            return id;

        } catch (Exception e) {
            return "";
        }
    }
}
