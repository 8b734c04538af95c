package ads.sdk.comm.plugin.impl.boot;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import ads.sdk.comm.plugin.impl.model.AdType;

/** The ad types whose classes have been loaded. */
public class AdTypeRegistry {
    private static final AdTypeRegistry INSTANCE = new AdTypeRegistry();
    public final Set<AdType> types = Collections.synchronizedSet(EnumSet.noneOf(AdType.class));

    public static AdTypeRegistry getInstance() {
        return INSTANCE;
    }

    public void register(AdType type) {
        types.add(type);
    }
}
