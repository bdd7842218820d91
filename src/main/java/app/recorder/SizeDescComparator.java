/*
 * Orders EdgeLines largest first by comparing the second argument's size with the first's; sizes 5
 * and 3 compare as (3, 5).
 */
package app.recorder;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class SizeDescComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        EdgeLine a = (EdgeLine) obj2;
        EdgeLine b = (EdgeLine) obj;
        int size1 = a.size();
        int size2 = b.size();
        return Intrinsics.compare(size1, size2);
    }
}
