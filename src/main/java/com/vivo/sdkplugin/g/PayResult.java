package com.vivo.sdkplugin.g;

public class PayResult {
}
