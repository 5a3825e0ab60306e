package com.b.a.i.a;

/**
 * State verifier of a pooled object: FactoryPools marks it not recycled when the object leaves the
 * pool and recycled when it goes back.
 */
public class b {
    volatile boolean recycled;

    public void a(boolean recycled) {
        this.recycled = recycled;
    }
}
