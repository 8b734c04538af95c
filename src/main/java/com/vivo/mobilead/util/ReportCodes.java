package com.vivo.mobilead.util;

/** The ad type of the request being made, and the report code that goes with it. */
public class ReportCodes {

    private static volatile int type;

    public static void setType(int adType) {
        type = adType;
    }

    public static int getCode() {
        return type;
    }

    /** The code a load report carries when the ad type has no configured one. */
    public static int getReportCode() {
        return 1;
    }
}
