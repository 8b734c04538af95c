package com.uc.crashsdk.export;

import java.io.File;

// Stand-in for the UC crash SDK's ICrashClient (inside Umeng APM AAR).
public interface ICrashClient {
    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String category, boolean isJavaCrash);
}
