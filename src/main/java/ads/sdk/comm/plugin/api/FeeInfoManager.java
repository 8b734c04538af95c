package ads.sdk.comm.plugin.api;

/** An ad object of the plug-in (marks what AdInterface's callers hold). */
public interface FeeInfoManager {
}
