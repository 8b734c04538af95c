/*
 * Builds a fixed, class-keyed table of service instances once, in the static initializer.
 * AdListener and LifecycleCallbacks each map to a SparseArray holding one implementation at index
 * 0.
 */
package com.welnofen;

import app.di.InstanceCache;
import app.di.services.AdListener;
import app.di.services.LifecycleCallbacks;
import app.stats.bridge.AnalyticsServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceCache {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();
    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AnalyticsServiceImpl());
        SERVICES.put(AdListener.class, sparseArray);
        SparseArray<Object> lifecycleArray = new SparseArray<>();
        lifecycleArray.put(0, new analytics.events.AnalyticsServiceImpl());
        SERVICES.put(LifecycleCallbacks.class, lifecycleArray);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // Returns the shared map itself rather than a copy, so every caller sees the same
        // instances.
        return SERVICES;
    }
}
