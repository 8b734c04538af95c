package com.vivo.secboxsdk;

public class SecBoxCipherException {
}
