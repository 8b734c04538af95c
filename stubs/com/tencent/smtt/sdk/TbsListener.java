package com.tencent.smtt.sdk;

// Stand-in for the X5 web core's TbsListener (Tencent TBS SDK).
public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
