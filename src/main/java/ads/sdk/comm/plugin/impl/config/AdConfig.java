package ads.sdk.comm.plugin.impl.config;

/** The ad's placement config, handed to the requester as it is. */
public class AdConfig {
}
