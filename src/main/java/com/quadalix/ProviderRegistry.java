package com.quadalix;

import app.di.InstanceCache;
import app.sdk.core.base.di.key.ProviderKey;
import app.login.sign.service.LoginTipServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ProviderRegistry implements InstanceCache {
    private static final HashMap<Class, SparseArray<Object>> registry;
    static {
        registry = new HashMap<>();
        SparseArray<Object> array = new SparseArray<>();
		array.put(0, new LoginTipServiceImpl());
		registry.put(ProviderKey.class, array);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
