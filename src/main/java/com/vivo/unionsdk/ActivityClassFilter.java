package com.vivo.unionsdk;

public class ActivityClassFilter {
}
