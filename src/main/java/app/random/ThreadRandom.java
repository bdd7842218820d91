package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import z8.j_2;

public final class ThreadRandom extends b9.a_2 {
    @Override
    public final long d(long from, long until) {
        // The lower bound is inclusive and the upper bound exclusive. ThreadLocalRandom throws
        // IllegalArgumentException when from is not below until.
        return ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public final Random e() {
        // This is the calling thread's own generator, so it should not be handed to other threads.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        j_2.e(current, "current(...)");
        return current;
    }
}
