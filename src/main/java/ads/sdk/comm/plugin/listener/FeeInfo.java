package ads.sdk.comm.plugin.listener;

/** The listener an ad object's events go to (setEventListener). */
public interface FeeInfo {
}
