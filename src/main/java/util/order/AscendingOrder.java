/*
 * Natural-order comparator kept as one shared instance. compare casts both arguments to
 * Comparable, and Kotlin's parameter checks reject nulls before comparing. reversed returns the
 * shared descending instance rather than wrapping this one.
 */
package util.order;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class AscendingOrder implements Comparator {
    public static final AscendingOrder ASCENDING = new AscendingOrder();

    @Override
    public final int compare(Object first, Object second) {
        Comparable left = (Comparable) first;
        Comparable right = (Comparable) second;
        Intrinsics.checkNotNullParameter(left, "a");
        Intrinsics.checkNotNullParameter(right, "b");
        // Throws ClassCastException when an argument is not Comparable or the two types cannot be
        // compared.
        return left.compareTo(right);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>) (Comparator) DescendingOrder.DESCENDING;
    }
}
