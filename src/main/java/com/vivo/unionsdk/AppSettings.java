package com.vivo.unionsdk;

public class AppSettings {
}
