/*
 * Checks the pools that FactoryPools builds. One is a list pool that empties each list on release.
 * The others are factory pools that call a_2 only when they are empty, reuse released objects, and
 * flip each object's b verifier between acquired and recycled. Pooled returns its own b from c_ so
 * the test can read the recycled flag directly.
 */
package com.b.a.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {
    /**
     * Pooled keeps one b for its whole life, so the flag read after each acquire or release
     * belongs to the same object the pool moved.
     */
    static final class Pooled implements FactoryPools.c {
        final b verifier = new b();

        @Override
        public b c_() {
            return verifier;
        }
    }

    @Test
    public void listPoolHandsOutListsAndClearsReleasedOnes() {
        Pools.Pool<List<String>> pool = FactoryPools.a();
        List<String> list = pool.acquire();
        list.add("entry");
        assertTrue(pool.release(list));
        assertSame(list, pool.acquire());
        // The same list comes back from acquire, so the release must have cleared the "entry"
        // added before it.
        assertTrue(list.isEmpty());
    }

    @Test
    public void factoryPoolsCreateWhenEmptyReuseAndFlipTheStateVerifier() {
        final int[] created = {0};
        FactoryPools.a_2<Pooled> factory = new FactoryPools.a_2<Pooled>() {
            @Override
            public Pooled a() {
                created[0]++;
                return new Pooled();
            }
        };
        // The unsized pool and a pool of size 1 go through the same round trip, and each pool
        // creates exactly one object, hence the count of 2 below.
        for (Pools.Pool<Pooled> pool : Arrays.asList(FactoryPools.a(factory), FactoryPools.a(1, factory))) {
            Pooled object = pool.acquire();
            assertFalse(object.verifier.recycled);
            assertTrue(pool.release(object));
            assertTrue(object.verifier.recycled);
            assertSame(object, pool.acquire());
            assertFalse(object.verifier.recycled);
        }
        assertEquals(2, created[0]);

        Pools.Pool<Pooled> single = FactoryPools.a(1, factory);
        Pooled first = single.acquire();
        Pooled second = single.acquire();
        assertTrue(single.release(first));
        // With room for only one object, the second release finds the pool full and returns false,
        // yet the object's verifier is still set to recycled.
        assertFalse(single.release(second));
        assertTrue(second.verifier.recycled);
    }
}
