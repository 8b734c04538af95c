package com.vivo.unionsdk.utils;

public class CookieEncryptUtil {
}
