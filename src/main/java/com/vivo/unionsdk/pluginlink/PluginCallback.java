package com.vivo.unionsdk.pluginlink;

public interface PluginCallback {
}
