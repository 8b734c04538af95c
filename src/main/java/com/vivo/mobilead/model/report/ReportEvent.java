package com.vivo.mobilead.model.report;

/** An event of another network's bidding ad that the SDK reports to its own server. */
public enum ReportEvent {
    EXPOSURE, CLICK
}
