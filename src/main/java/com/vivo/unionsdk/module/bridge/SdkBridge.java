package com.vivo.unionsdk.module.bridge;

public class SdkBridge {
}
