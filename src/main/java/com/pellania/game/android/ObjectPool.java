/*
 * Reuses objects through a last-in first-out free list and falls back to the factory when the list
 * is empty.
 */
package com.pellania.game.android;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool {
    private final List pool;
    private final int maxSize;
    private final ObjectFactory factory;

    public ObjectPool(ObjectFactory factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.pool = new ArrayList(maxSize);
    }

    public Object obtain() {
        return pool.size() == 0 ? factory.create() : pool.remove(pool.size() - 1);
    }

    public void release(Object object) {
        // Once maxSize objects are held, any further released object is dropped. Nothing checks
        // whether an object is released twice.
        if (pool.size() < maxSize) {
            pool.add(object);
        }
    }
}
