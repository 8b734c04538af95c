package com.vivo.sdkplugin.cache;

public class PluginBaseInfo {
}
