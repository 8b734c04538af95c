/*
 * Immutable report settings built through the nested Builder. Callers chain the disable and set
 * methods on a Builder and then call build(), which passes the Builder to the constructor. The
 * constructor reads the flags through the static getters and keeps the debug and event-reporting
 * values as final fields.
 */
package app.ads.core;

/**
 * Options built by {@link Builder}; holds the debug and event-reporting flags.
 */
public final class ReportOptions {
    public final boolean debug;
    public final boolean reportEvents;

    /**
     * Each Builder flag is read through its static getter, but only debug and reportEvents are
     * stored, so later changes to the Builder do not affect this instance.
     */
    public ReportOptions(Builder b) {
        this.debug = Builder.getDebug(b);
        Builder.getCpuInfo(b);
        Builder.getNetworkCheck(b);
        Builder.getReportCrash(b);
        Builder.getTiming(b);
        this.reportEvents = Builder.getReportEvents(b);
    }

    public static final class Builder {
        /**
         * By default debug is off and the other five flags are on, so a fresh Builder yields
         * options that report events.
         */
        public boolean debug = false;
        public boolean cpuInfo = true;
        public boolean networkCheck = true;
        public boolean reportCrash = true;
        public boolean timing = true;
        public boolean reportEvents = true;
        public static boolean getNetworkCheck(Builder b) {
            return b.networkCheck;
        }

        public static boolean getDebug(Builder b) {
            return b.debug;
        }

        public static boolean getReportEvents(Builder b) {
            return b.reportEvents;
        }

        public static boolean getCpuInfo(Builder b) {
            return b.cpuInfo;
        }

        public static boolean getTiming(Builder b) {
            return b.timing;
        }

        public static boolean getReportCrash(Builder b) {
            return b.reportCrash;
        }

        public Builder disableCpuInfo() {
            cpuInfo = false;
            return this;
        }

        public Builder disableTiming() {
            timing = false;
            return this;
        }

        public Builder setDebug(boolean status) {
            debug = status;
            return this;
        }

        /**
         * Each call creates a new ReportOptions from the Builder's current flags, so one Builder
         * can produce several instances.
         */
        public ReportOptions build() {
            return new ReportOptions(this);
        }
    }

    public boolean getReportEvents() {
        return reportEvents;
    }

    public boolean getDebug() {
        return debug;
    }
}
