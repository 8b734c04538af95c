package com.umeng.umcrash;

// Stand-in for Umeng APM's UMCrashCallback (Umeng APM AAR).
public interface UMCrashCallback {
    String onCallback();
}
