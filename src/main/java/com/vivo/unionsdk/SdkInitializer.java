package com.vivo.unionsdk;

public class SdkInitializer {
}
