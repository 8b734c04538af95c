package com.vivo.unionsdk;

public class StatusManager {
}
