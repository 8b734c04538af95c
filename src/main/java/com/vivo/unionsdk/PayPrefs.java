package com.vivo.unionsdk;

public class PayPrefs {
}
