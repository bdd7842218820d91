/*
 * Random source that delegates to the calling thread's ThreadLocalRandom, so threads never share
 * one generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadRandom extends kotlin.random.AbstractPlatformRandom {
    @Override
    public final long nextLong(long from, long until) {
        // The upper bound is exclusive, and ThreadLocalRandom throws IllegalArgumentException when
        // from is not below until.
        return ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public final Random getImpl() {
        // The instance is fetched per call and belongs to the calling thread, so it should not be
        // handed to another thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
