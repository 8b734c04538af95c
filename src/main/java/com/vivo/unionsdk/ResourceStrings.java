package com.vivo.unionsdk;

public class ResourceStrings {
}
