package com.vivo.sdkplugin.command;

public interface PayCommandHandler {
}
