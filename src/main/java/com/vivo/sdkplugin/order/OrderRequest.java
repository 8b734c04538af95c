package com.vivo.sdkplugin.order;

public class OrderRequest {
}
