package com.welnofen;

import app.di.InstanceCache;
import app.di.service.AdListener;
import app.stats.bridge.AnalyticsServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceCache {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();
    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AnalyticsServiceImpl());
        SERVICES.put(AdListener.class, sparseArray);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return SERVICES;
    }
}
