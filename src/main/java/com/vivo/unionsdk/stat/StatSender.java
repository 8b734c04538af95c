package com.vivo.unionsdk.stat;

public class StatSender {
}
