package com.obvara;

import app.core.analytics.impl.ModuleServiceImpl;
import app.core.framework.component.registry.InstanceProvider;
import app.core.framework.component.registry.service.ModuleService;

import android.util.SparseArray;

import java.util.HashMap;

public final class ModuleRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> modules = new HashMap<>();

    static {
        SparseArray<Object> instances = new SparseArray<>();
        instances.put(0, new ModuleServiceImpl());
        modules.put(ModuleService.class, instances);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return modules;
    }
}
