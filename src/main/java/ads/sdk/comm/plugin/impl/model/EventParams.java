package ads.sdk.comm.plugin.impl.model;

/** The event parameters an ad's show is prepared with. */
public class EventParams {
}
