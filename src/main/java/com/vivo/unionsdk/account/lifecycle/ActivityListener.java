package com.vivo.unionsdk.account.lifecycle;

public interface ActivityListener {
}
