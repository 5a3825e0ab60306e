/*
 * Wraps Android support Pools so that acquire falls back to a factory when the backing pool is
 * empty, and release runs a reset callback before handing the object back. The list pool is a
 * synchronized pool of up to 20 ArrayLists, which are cleared on release. The overloads for types
 * implementing c use either a synchronized pool of a caller-given size or an unsynchronized
 * SimplePool of 150, each with the shared no-op resetter. For objects implementing c, the wrapper
 * calls a(false) on c_() when handing one out and a(true) when taking one back.
 */
package com.b.a.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Resetter that ignores its argument, shared by every pool whose type implements c.
     */
    private static final d<Object> a = new d<Object>() {
        @Override
        public final void a(Object object) {
        }
    };

    public interface c {
        com.b.a.i.a.b c_();
    }

    public interface d<T> {
        void a(T object);
    }

    public interface a_2<T> {
        T a();
    }

    public static <T> Pools.Pool<List<T>> a() {
        final a_2<List<T>> factory = new a_2<List<T>>() {
            @Override
            public final List<T> a() {
                return new ArrayList<>();
            }
        };

        // lists are emptied before they go back into the pool
        final d<List<T>> resetter = new d<List<T>>() {
            @Override
            public final void a(List<T> list) {
                list.clear();
            }
        };

        return a(new Pools.SynchronizedPool(20), factory, resetter);
    }

    public static <T extends c> Pools.Pool<T> a(int maxPoolSize, a_2<T> factory) {
        return a(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

    @SuppressWarnings("unchecked")
    private static <T extends c> Pools.Pool<T> a(Pools.Pool<T> pool, a_2<T> factory) {
        // The double cast lets the single d<Object> stand in for any d<T>, which works because its
        // method never touches the object.
        return a(pool, factory, (d<T>) (d<?>) a);
    }

    private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_2<T> factory, d<T> resetter) {
        return new b<>(pool, factory, resetter);
    }

    public static <T extends c> Pools.Pool<T> a(a_2<T> factory) {
        return a(new Pools.SimplePool(150), factory);
    }

    static final class b<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> c;
        private final a_2<T> a;
        private final d<T> b;

        b(Pools.Pool<T> pool, a_2<T> factory, d<T> resetter) {
            c = pool;
            a = factory;
            b = resetter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T acquire() {
            Object result = c.acquire();
            // A null from the backing pool means it is empty, so a fresh object comes from the
            // factory instead.
            if (result == null) {
                result = a.a();

                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof c) {
                ((c) result).c_().a(false);
            }
            return (T) result;
        }

        @Override
        public final boolean release(T instance) {
            if (instance instanceof c) {
                ((c) instance).c_().a(true);
            }
            // Resetting before release means an object is cleared even when a full pool refuses it
            // and returns false.
            b.a(instance);
            return c.release(instance);
        }
    }
}
