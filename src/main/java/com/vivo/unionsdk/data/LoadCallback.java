package com.vivo.unionsdk.data;

public interface LoadCallback {
}
