/*
 * Orders points by ascending distanceTo a fixed anchor point, so a sort with this comparator lists
 * the points nearest the anchor first.
 */
package app.recorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProximityComparator<T> implements Comparator {
    public final PointResult anchor;

    public ProximityComparator(PointResult pointAnchor) {
        this.anchor = pointAnchor;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        PointResult a = (PointResult) obj;
        PointResult anchor = this.anchor;
        return ComparisonsKt.compareValues(a.distanceTo(anchor), ((PointResult) obj2).distanceTo(anchor));
    }
}
