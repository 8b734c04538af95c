package com.vivo.sdkplugin.request;

public class VerifyRequest {
}
