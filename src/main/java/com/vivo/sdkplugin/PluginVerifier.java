package com.vivo.sdkplugin;

public class PluginVerifier {
}
