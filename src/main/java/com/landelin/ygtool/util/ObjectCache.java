/*
 * Lazily creates one object per int id with the supplied factory and returns that same instance on
 * later calls for the id.
 */
package com.landelin.ygtool.util;

import android.support.v4.util.SparseArrayCompat;

/**
 * 缓存obj
 */
public class ObjectCache<T> {

    public static interface Factory<T> {
        public T create();
    }

    private SparseArrayCompat<T> cache = new SparseArrayCompat<T>();
    private Factory<T> factory;

    public ObjectCache(Factory<T> factory) {
        this.factory = factory;
    }

    public T getOrCreate(int id) {
        T obj = cache.get(id);
        // A null from the factory is never treated as cached, so the factory runs again on the
        // next lookup.
        if (obj == null) {
            obj = factory.create();
            cache.put(id, obj);
        }
        return obj;
    }
}
