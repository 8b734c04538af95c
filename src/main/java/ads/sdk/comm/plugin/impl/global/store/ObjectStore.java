package ads.sdk.comm.plugin.impl.global.store;

import java.util.HashMap;
import java.util.Map;

/** Per ad object id, one instance of each class asked for (made on first ask). */
public class ObjectStore {
    private static final Map<String, Map<Class<?>, Object>> STORE = new HashMap<>();

    public static synchronized <T> T get(String objectId, Class<T> cls) {
        Map<Class<?>, Object> objects = STORE.get(objectId);
        if (objects == null) {
            objects = new HashMap<>();
            STORE.put(objectId, objects);
        }
        Object object = objects.get(cls);
        if (object == null) {
            try {
                object = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            objects.put(cls, object);
        }
        return cls.cast(object);
    }
}
