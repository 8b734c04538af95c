package com.vivo.unionsdk;

public class AdEventSender {
}
