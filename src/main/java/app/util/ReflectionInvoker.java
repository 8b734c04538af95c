/*
 * Calls a static method by class and method name through reflection, lifting access checks, with
 * null standing for any failure.
 */
package app.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.lang.reflect.Method;

public class ReflectionInvoker {
    /**
     * Parameter types come from each argument's runtime class, so a primitive or supertype
     * parameter won't match and a null argument throws; every failure, including an exception from
     * the called method, is logged.
     */
    public static Object invokeStatic(String className, String methodName, Object... args) {
        Object obj = null;
        try {
            Class c = Class.forName(className);
            Class[] atdClazz = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                atdClazz[i] = args[i].getClass();
            }
            Method getInstance = c.getDeclaredMethod(methodName, atdClazz);
            getInstance.setAccessible(true);
            return getInstance.invoke(c, args);
        } catch (Exception e) {
            Logger.error(TextDecoding.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 209) + className + StringDecoder.decode(new byte[]{}, 145) + methodName + StringDecoder.decode(new byte[]{}, 4), e);
            return obj;
        }
    }
}
