/*
 * Answers by reflection whether a class itself declares a method with the given parameter types,
 * and stores both found and missing results in methodCache. The two handler checks apply this to a
 * listener's runtime class for parameterless onRenderFail and onRenderSuccess.
 */
package app.ad.util;

import java.util.HashMap;
import java.util.Map;

public class MethodChecker {
    public static final Map<String, Boolean> methodCache = new HashMap<>();

    // Caches whether the class declares the method with these parameter types.
    public static boolean hasMethod(Class clazz, String methodName, Class... args) {
        // Example: class com.x.Foo with bar(String) gives the key
        // "com.x.Foo#bar_java.lang.String", and a call with no types gives "com.x.Foo#bar". This
        // way overloads get separate cache entries.
        String key;
        if (clazz == null) {
            key = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(clazz.getName());
            sb.append("#");
            sb.append(methodName);
            for (Class type : args) {
                sb.append("_");
                sb.append(type.getName());
            }
            key = sb.toString();
        }
        Map<String, Boolean> cache = methodCache;
        Boolean cached = cache.get(key);

        if (cached != null) {
            return Boolean.TRUE.equals(cached);
        }

        try {
            // getDeclaredMethod ignores inherited methods, so a listener whose handler comes only
            // from a superclass is reported as false, and that false is cached.
            clazz.getDeclaredMethod(methodName, args);
            cache.put(key, Boolean.TRUE);
            return true;
        } catch (NoSuchMethodException e) {
            cache.put(key, Boolean.FALSE);
            return false;
        }
    }

    public static boolean hasRenderFailHandler(Object listener) {
        if (listener == null) {
            return false;
        }
        return hasMethod(listener.getClass(), "onRenderFail");
    }

    public static boolean hasRenderSuccessHandler(Object listener) {
        if (listener == null) {
            return false;
        }
        return hasMethod(listener.getClass(), "onRenderSuccess");
    }
}
