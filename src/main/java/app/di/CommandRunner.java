package app.di;

import android.util.SparseArray;

import java.util.HashMap;

import app.util.Logger;

/**
 * Finds service implementations in the registries that the @ServiceImpl processor generated.
 * A registry whose class or implementations are not in the build is skipped; get returns null then.
 */
public class CommandRunner {
    public static final CommandRunner instance = new CommandRunner();

    private static final String[] REGISTRIES = {
            "com.calteria.ComponentRegistry",
            "com.obvara.ModuleRegistry",
            "com.quadalix.ProviderRegistry",
            "com.welnofen.ServiceRegistry",
            "com.services.ServiceRegistry",
    };

    private HashMap<Class, SparseArray<Object>> instances;

    private synchronized HashMap<Class, SparseArray<Object>> getInstances() {
        if (instances == null) {
            instances = new HashMap<>();
            for (String name : REGISTRIES) {
                try {
                    InstanceCache registry = (InstanceCache) Class.forName(name).newInstance();
                    instances.putAll(registry.getInstances());
                } catch (Throwable e) {
                    Logger.error("CommandRunner", "registry not loaded: " + name, e);
                }
            }
        }
        return instances;
    }

    public <T> T get(Class<T> service) {
        SparseArray<Object> array = getInstances().get(service);
        if (array == null || array.size() == 0) {
            return null;
        }
        return service.cast(array.valueAt(0));
    }
}
