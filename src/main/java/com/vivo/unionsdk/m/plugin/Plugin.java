package com.vivo.unionsdk.m.plugin;

public interface Plugin {
}
