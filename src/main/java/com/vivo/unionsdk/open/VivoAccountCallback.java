package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String username, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
