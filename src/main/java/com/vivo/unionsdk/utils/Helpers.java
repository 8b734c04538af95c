package com.vivo.unionsdk.utils;

public class Helpers {
}
