/*
 * Supplies an InstanceCache table that maps three service interfaces (ModuleService,
 * LifecycleService, AdListenerHolder) to one implementation each, stored under key 0 of a
 * SparseArray. The static block builds the table and its instances once, at class initialization,
 * so every ModuleRegistry hands out the same objects.
 */
package com.obvara;

import ad.lifecycle.LifecycleServiceImpl;
import ads.pacing.ServiceBridge;
import app.core.analytics.impl.ModuleServiceImpl;
import app.di.services.AdListenerHolder;
import app.di.services.LifecycleService;
import app.di.InstanceCache;
import app.di.services.ModuleService;

import android.util.SparseArray;

import java.util.HashMap;

public final class ModuleRegistry implements InstanceCache {

    private static final HashMap<Class, SparseArray<Object>> modules = new HashMap<>();

    static {
        SparseArray<Object> instances = new SparseArray<>();
        instances.put(0, new ModuleServiceImpl());
        modules.put(ModuleService.class, instances);
        SparseArray<Object> lifecycleInstances = new SparseArray<>();
        lifecycleInstances.put(0, new LifecycleServiceImpl());
        modules.put(LifecycleService.class, lifecycleInstances);
        SparseArray<Object> holderInstances = new SparseArray<>();
        holderInstances.put(0, new ServiceBridge());
        modules.put(AdListenerHolder.class, holderInstances);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // Returns the shared static map itself, so a change made by any caller is seen through
        // every instance.
        return modules;
    }
}
