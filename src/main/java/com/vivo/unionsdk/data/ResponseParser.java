package com.vivo.unionsdk.data;

public interface ResponseParser {
}
