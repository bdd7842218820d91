package app.recorder;

import java.util.Comparator;

import app.core.AppStorage;

/**
 * Orders markers by their distance to the edge's start point. A non-Marker element throws
 * ClassCastException.
 */
public final class KeyComparator<T> implements Comparator<T> {
    public final Edge edge;

    public KeyComparator(Edge edge) {
        this.edge = edge;
    }

    @Override
    public final int compare(T t, T t2) {
        Marker marker = (Marker) t;
        Edge edge = this.edge;
        return AppStorage.compareValues(marker.distanceTo(edge.getStart()), ((Marker) t2).distanceTo(edge.getStart()));
    }
}
