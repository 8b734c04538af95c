package ads.sdk.comm.plugin.impl.stat;

/** The request a stat event is about. */
public class AdRequest {
}
