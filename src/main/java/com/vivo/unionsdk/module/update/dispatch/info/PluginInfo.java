package com.vivo.unionsdk.module.update.dispatch.info;

public class PluginInfo {
}
