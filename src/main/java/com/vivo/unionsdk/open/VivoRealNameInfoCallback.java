package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int ageRange);

    void onGetRealNameInfoFailed();
}
