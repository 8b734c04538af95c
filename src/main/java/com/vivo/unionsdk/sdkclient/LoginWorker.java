package com.vivo.unionsdk.sdkclient;

public class LoginWorker {
}
