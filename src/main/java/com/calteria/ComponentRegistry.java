/*
 * Supplies a fixed map from service interface classes to instances for InstanceCache lookups:
 * ComponentKey maps to a DefaultModule and ApproveDialog to a ManagerServiceImpl, each kept at
 * index 0 of its own SparseArray.
 */
package com.calteria;

import app.di.InstanceCache;
import app.di.services.ComponentKey;
import app.sdk.module.DefaultModule;
import app.di.services.ApproveDialog;
import app.sdk.popup.manager.service.ManagerServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ComponentRegistry implements InstanceCache {
    private static final HashMap<Class, SparseArray<Object>> registry;
    static {
        registry = new HashMap<>();
        SparseArray<Object> array = new SparseArray<>();
		array.put(0, new DefaultModule());
		registry.put(ComponentKey.class, array);
		SparseArray<Object> dialogArray = new SparseArray<>();
		dialogArray.put(0, new ManagerServiceImpl());
		registry.put(ApproveDialog.class, dialogArray);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // Returns the shared static map itself, so every caller sees the same instances.
        return registry;
    }
}
