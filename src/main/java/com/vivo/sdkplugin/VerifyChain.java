package com.vivo.sdkplugin;

public class VerifyChain {
}
