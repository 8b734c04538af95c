package ads.sdk.comm.plugin.impl.bridge;

/** The data of an ad object as getAdData hands it out. */
public class AdController {
}
