package com.vivo.sdkplugin.handler;

public class VerifyHandler {
}
