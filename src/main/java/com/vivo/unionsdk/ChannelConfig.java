package com.vivo.unionsdk;

public class ChannelConfig {
}
