/*
 * Orders PointResult items by ascending distance from the start of the given edge line. Both
 * arguments are cast to PointResult, so any other element type throws ClassCastException.
 */
package app.recorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class KeyComparator<T> implements Comparator<T> {
    public final EdgeLine edge;

    public KeyComparator(EdgeLine edge) {
        this.edge = edge;
    }

    @Override
    public final int compare(T t, T t2) {
        PointResult marker = (PointResult) t;
        EdgeLine edge = this.edge;
        return ComparisonsKt.compareValues(marker.distanceTo(edge.getStart()), ((PointResult) t2).distanceTo(edge.getStart()));
    }
}
