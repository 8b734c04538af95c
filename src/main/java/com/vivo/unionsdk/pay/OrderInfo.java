package com.vivo.unionsdk.pay;

public class OrderInfo {
}
