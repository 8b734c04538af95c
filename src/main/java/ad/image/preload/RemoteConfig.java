package ad.image.preload;

/** The ads' remote configuration, as the SDK's source loads it: listened for, and read at once. */
public class RemoteConfig {
    public static void registerListener() {
        ConfigLoader.fetchRemoteConfig();
    }

    public static void scheduleFetch() {
        ConfigLoader.initConfig();
    }
}
