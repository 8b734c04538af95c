package com.vivo.unionsdk.sdkclient;

public interface LoginWorkerCallback {
}
