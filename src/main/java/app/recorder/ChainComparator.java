/*
 * Orders PointResult values by their distanceTo the stored reference, smallest first, so sorting
 * puts the nearest results ahead.
 */
package app.recorder;

import java.util.Comparator;

public final class ChainComparator<T> implements Comparator {
    public final PointResult reference;

    public ChainComparator(PointResult reference) {
        this.reference = reference;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        PointResult a = (PointResult) obj;
        PointResult b = (PointResult) obj2;
        return kotlin.comparisons.ComparisonsKt.compareValues(a.distanceTo(this.reference), b.distanceTo(this.reference));
    }
}
