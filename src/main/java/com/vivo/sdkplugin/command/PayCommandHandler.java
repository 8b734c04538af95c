package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayCommandHandler {
    void onPayInfo(VivoPayInfo payInfo);
}
