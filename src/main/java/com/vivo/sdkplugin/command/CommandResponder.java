package com.vivo.sdkplugin.command;

public interface CommandResponder {
    void onCommandResult(int result);
}
