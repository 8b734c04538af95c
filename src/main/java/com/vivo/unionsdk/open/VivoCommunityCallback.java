package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean status, String requestUrl, String requestString);
}
