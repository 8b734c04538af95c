package com.vivo.unionsdk;

public class Wave {
}
