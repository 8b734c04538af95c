package com.vivo.sdkplugin.callback;

public interface ResultCallback {
}
