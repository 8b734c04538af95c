/*
 * Builds a Registry from the app's own installed archive by reflectively creating a parser object
 * and calling its parse method on ApplicationInfo.sourceDir. The resulting package object's fields
 * are then read by name. Two component lists go through addActivities, with a flag choosing
 * activity or receiver, one goes through addServices, a string list goes through addNamedEntries,
 * and a Bundle becomes the registry metadata. Any reflective failure is logged and turns the whole
 * result into null, as does a failed package lookup, so callers must handle a null Registry.
 */
package com.vivo.unionsdk.manifest;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.Registry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Parses application package information.
 */
public class PackageParserHelper {
    public static Registry parsePackage(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The swallowed NameNotFoundException leaves appInfo null, which ends parsing here.
        if (appInfo == null) {
            return null;
        }
        Registry reg = null;
        try {
            reg = new Registry();
            // One flag drives both choices, the parser constructor and the parse method signature,
            // so the creation branch and the invoke branch below must stay in step.
            boolean isSupport5 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            Object packageParser = null;
            Method parsePackageMethod = null;
            // Below API 21 the parser is built with the archive path and the parse method takes four arguments.
            if (isSupport5) {
                packageParser = createInstance(StringDecoder.decode(new byte[]{}, 138), null, null);
                parsePackageMethod = getAccessibleMethod(packageParser, StringDecoder.decode(new byte[]{}, 248), File.class, int.class);
            } else {
                packageParser = createInstance(StringDecoder.decode(new byte[]{}, 138), new Class<?>[]{String.class}, new Object[]{appInfo.sourceDir});
                parsePackageMethod = getAccessibleMethod(packageParser, TextDecoding.decode(new byte[]{}, 209), File.class, String.class, DisplayMetrics.class, int.class);
            }
            Object packageObj = null;
            // Only the four-argument call below uses these metrics, and setToDefaults fills them
            // with default values first.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            if (isSupport5) {
                packageObj = parsePackageMethod.invoke(packageParser, new File(appInfo.sourceDir), 0);
            } else {
                packageObj = parsePackageMethod.invoke(packageParser, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0);
            }
            // A missing field throws NoSuchFieldException into the catch below, so the partly
            // filled registry is discarded rather than returned.
            Object activities = getAccessibleField(packageObj, StringDecoder.decode(new byte[]{}, 59)).get(packageObj);
            addActivities(reg, activities, false);
            Object receivers = getAccessibleField(packageObj, StringDecoder.decode(new byte[]{}, 85)).get(packageObj);
            addActivities(reg, receivers, true);
            Object services = getAccessibleField(packageObj, StringDecoder.decode(new byte[]{}, 37)).get(packageObj);
            addServices(reg, services);
            Object instrumentation = getAccessibleField(packageObj, StringDecoder.decode(new byte[]{}, 249)).get(packageObj);
            // The cast is unchecked, so a non-String element would only fail while iterating in
            // addNamedEntries, and that failure still lands in the same catch.
            addNamedEntries(reg, (ArrayList<String>) instrumentation);
            Bundle metaData = (Bundle) getAccessibleField(packageObj, StringDecoder.decode(new byte[]{}, 149)).get(packageObj);
            addMetaData(reg, metaData);
        } catch (Exception e) {
            // Every exception from the steps above ends here, including bad casts and invocation
            // failures.
            LOG.e(TextDecoding.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 88), e);
            return null;
        }
        return reg;
    }


    /**
     * getField searches public members, including inherited ones, while getAccessibleField looks
     * only at fields declared on the runtime class itself.
     */
    private static Field getPublicField(Object metaData, String fieldName) throws NoSuchFieldException {
        Field field = metaData.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each list element carries an ActivityInfo field, whose name and theme seed a ComponentEntry,
     * and a public intent-filter list copied into it. For example, the call with isReceiver true
     * sends entries to addReceiver and the call with false sends them to addActivity.
     */
    private static void addActivities(Registry reg, Object activities, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> items = (ArrayList<Object>) activities;
        if (items == null) return;
        for (Object o : items) {
            Field infoField = getAccessibleField(o, TextDecoding.decode(new byte[]{}, 17));
            ActivityInfo item = (ActivityInfo) infoField.get(o);
            ComponentEntry entry = new ComponentEntry(item.name);
            entry.setTheme(item.theme);
            // Because getPublicField is used here, the filter field is found even when a
            // superclass declares it, provided it is public.
            Field intentsField = getPublicField(o, StringDecoder.decode(new byte[]{}, 202));
            ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>) intentsField.get(o);
            // A null filter list just leaves the entry with no filters.
            if (intents != null) {
                for (IntentFilter intent : intents) {
                    entry.addIntentFilter(intent);
                }
            }
            if (isReceiver) {
                reg.addReceiver(entry);
            } else {
                reg.addActivity(entry);
            }

        }
    }

    /**
     * Only the ServiceInfo name is kept; services carry no theme or intent filters in the
     * registry.
     */
    private static void addServices(Registry reg, Object services) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> items = (ArrayList<Object>) services;
        if (items == null) return;
        for (Object o : items) {
            Field infoField = getAccessibleField(o, TextDecoding.decode(new byte[]{}, 108));
            ServiceInfo item = (ServiceInfo) infoField.get(o);
            reg.addService(new Component(item.name));
        }
    }

    /**
     * Each string becomes a plain Component with only a name.
     */
    private static void addNamedEntries(Registry reg, ArrayList<String> instrumentation) {
        if (instrumentation == null) return;
        for (String name : instrumentation) {
            reg.addNamedComponent(new Component(name));
        }
    }

    private static void addMetaData(Registry reg, Bundle metaData) {
        if (metaData == null) return;
        reg.setMetaData(metaData);
    }

    /**
     * A null cons picks the no-argument constructor and a null args calls it with nothing. For
     * example, API 21 and above pass both as null, while older levels pass the String class and
     * sourceDir.
     */
    private static Object createInstance(String className, Class<?>[] cons, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor<?> constructor;
        if (cons == null) {
            constructor = clazz.getDeclaredConstructor();
        } else {
            constructor = clazz.getDeclaredConstructor(cons);
        }
        if (args == null) {
            return constructor.newInstance();
        } else {
            return constructor.newInstance(args);
        }
    }

    /**
     * getDeclaredMethod searches only the runtime class, not superclasses, and setAccessible lets
     * non-public methods be invoked.
     */
    private static Method getAccessibleMethod(Object instance, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Lookup starts from the object's runtime class, and the field is made accessible so private
     * fields can be read.
     */
    private static Field getAccessibleField(Object instance, String fieldName) throws NoSuchFieldException {
        Field field = instance.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = instance.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
 }
