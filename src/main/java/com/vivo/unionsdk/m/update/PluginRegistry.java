package com.vivo.unionsdk.m.update;

public class PluginRegistry {
}
