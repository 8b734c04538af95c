package com.vivo.unionsdk.channel;

public class RequestResult {
}
