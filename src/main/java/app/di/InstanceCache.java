package app.di;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 按类分组的实例表：以 Class 为键，值为该类实例的 SparseArray。
 */
public interface InstanceCache {
    HashMap<Class, SparseArray<Object>> getInstances();
}
