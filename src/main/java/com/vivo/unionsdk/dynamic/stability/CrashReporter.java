package com.vivo.unionsdk.dynamic.stability;

public class CrashReporter {
}
