package com.vivo.unionsdk.dynamic.client.hook;

public class HookClient {
}
