package com.vivo.mobilead.antifraud.debugcodec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用：目标为 String 时按类名取静态成员
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    private static Class<?> typeOf(Object target) throws ClassNotFoundException {
        return target instanceof String ? Class.forName((String) target) : target.getClass();
    }

    private static Object receiver(Object target) {
        return target instanceof String ? null : target;
    }

    public static Object invoke(Object target, String name) throws Exception {
        return invoke(target, name, new Class[0], new Object[0]);
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Class<?> type = typeOf(target);
        Method method;
        try {
            method = type.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            method = type.getDeclaredMethod(name, types);
        }
        method.setAccessible(true);
        return method.invoke(receiver(target), args);
    }

    public static Object callMethod(Object target, String name) throws Exception {
        return invoke(target, name);
    }

    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invoke(target, name, types, args);
    }

    public static Object getField(Object target, String name) throws Exception {
        Class<?> type = typeOf(target);
        Field field;
        try {
            field = type.getField(name);
        } catch (NoSuchFieldException e) {
            field = type.getDeclaredField(name);
        }
        field.setAccessible(true);
        return field.get(receiver(target));
    }

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }
}
