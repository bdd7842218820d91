/*
 * Reverse natural-order comparator kept as one shared instance. compare casts both arguments to
 * Comparable, and Kotlin's parameter checks reject nulls before comparing. reversed returns the
 * shared ascending instance.
 */
package util.order;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class DescendingOrder implements Comparator {
    public static final DescendingOrder DESCENDING = new DescendingOrder();

    @Override
    public final int compare(Object first, Object second) {
        Comparable left = (Comparable) first;
        Comparable right = (Comparable) second;
        Intrinsics.checkNotNullParameter(left, "a");
        Intrinsics.checkNotNullParameter(right, "b");
        // Swapping the operands reverses the order: compare(1, 2) evaluates 2.compareTo(1) and
        // returns a positive value.
        return right.compareTo(left);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>) (Comparator) AscendingOrder.ASCENDING;
    }
}
