package com.vivo.unionsdk;

public class Registry {
}
