package ads.sdk.comm.plugin.impl.model;

/** The report parameters an ad's show is prepared with. */
public class ReportParams {
}
