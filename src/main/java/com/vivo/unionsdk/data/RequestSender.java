package com.vivo.unionsdk.data;

public class RequestSender {
}
