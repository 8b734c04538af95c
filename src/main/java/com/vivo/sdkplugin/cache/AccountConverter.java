package com.vivo.sdkplugin.cache;

public class AccountConverter {
}
