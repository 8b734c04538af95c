package com.services;

import app.core.service.FeatureServiceImpl;
import app.core.framework.component.registry.InstanceProvider;
import app.core.framework.component.registry.service.FeatureService;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> modules = new HashMap<>();

    static {
        SparseArray<Object> instances = new SparseArray<>();
        instances.put(0, new FeatureServiceImpl());
        modules.put(FeatureService.class, instances);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return modules;
    }
}
