package com.vivo.unionsdk.pluginlink;

public class BasePluginClient {
}
