package com.calteria;

import app.di.InstanceCache;
import app.sdk.core.base.di.key.ComponentKey;
import app.sdk.module.DefaultModule;

import android.util.SparseArray;

import java.util.HashMap;

public final class ComponentRegistry implements InstanceCache {
    private static final HashMap<Class, SparseArray<Object>> registry;
    static {
        registry = new HashMap<>();
        SparseArray<Object> array = new SparseArray<>();
		array.put(0, new DefaultModule());
		registry.put(ComponentKey.class, array);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
