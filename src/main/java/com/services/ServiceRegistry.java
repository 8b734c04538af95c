/*
 * Supplies an InstanceCache table mapping FeatureService and ActivityCallbacks to one
 * implementation each under SparseArray key 0, built once by the static block at class
 * initialization.
 */
package com.services;

import app.core.service.FeatureServiceImpl;
import app.di.services.ActivityCallbacks;
import pay.order.LifecycleServiceImpl;
import app.di.InstanceCache;
import app.di.services.FeatureService;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceCache {

    private static final HashMap<Class, SparseArray<Object>> modules = new HashMap<>();

    static {
        SparseArray<Object> instances = new SparseArray<>();
        instances.put(0, new FeatureServiceImpl());
        modules.put(FeatureService.class, instances);
        SparseArray<Object> callbackInstances = new SparseArray<>();
        callbackInstances.put(0, new LifecycleServiceImpl());
        modules.put(ActivityCallbacks.class, callbackInstances);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // Returns the static map itself, shared by all instances.
        return modules;
    }
}
