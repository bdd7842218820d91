/*
 * Geometry helpers for a four-cornered shape found from fitted edge lines. orderCorners puts four
 * points in top-left, top-right, bottom-right, bottom-left order. That order defines the sides
 * 0-1, 1-2, 2-3 and 3-0, which nearEdges uses to match lines to sides and gridSize uses to measure
 * side lengths. gridSize expects its lines in that side order, as nearEdges returns them when all
 * four sides match, and turns side length over point spacing into point counts. intersections
 * gives the crossing point of each pair of lines, and isClose compares two corner lists position
 * by position.
 */
package app.recorder;

import android.graphics.PointF;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class QuadGeometry {
    // Picks, for each side of the quad, the edge line that passes close to both of its corners.
    public static final List<EdgeLine> nearEdges(List<? extends EdgeLine> list, List<? extends PointF> list2) {
        if (list.size() < 4) {
            // With fewer than four lines nothing is matched, and the caller's own list object is
            // returned rather than a new list.
            return (List<EdgeLine>) list;
        }
        Iterator<? extends EdgeLine> it = list.iterator();
        EdgeLine edgeLine = null;
        EdgeLine edgeLine2 = null;
        EdgeLine edgeLine3 = null;
        EdgeLine edgeLine4 = null;
        while (it.hasNext()) {
            EdgeLine next = it.next();
            // Each line goes to the first side, tried in the order 0-1, 1-2, 2-3, 3-0, whose two
            // corners both lie under 1 unit from the line's best fit. A later line matching the
            // same side replaces the earlier one, and a line matching no side is dropped. list2
            // must hold at least four corners here.
            if (distanceToSide(list2.get(0), next) < 1.0f && distanceToSide(list2.get(1), next) < 1.0f) {
                edgeLine = next;
            } else if (distanceToSide(list2.get(1), next) < 1.0f && distanceToSide(list2.get(2), next) < 1.0f) {
                edgeLine2 = next;
            } else if (distanceToSide(list2.get(2), next) < 1.0f && distanceToSide(list2.get(3), next) < 1.0f) {
                edgeLine3 = next;
            } else if (distanceToSide(list2.get(3), next) < 1.0f && distanceToSide(list2.get(0), next) < 1.0f) {
                edgeLine4 = next;
            }
        }
        // Unmatched sides are left out rather than kept as null, so the result can be shorter than
        // four, and positions then no longer equal side numbers.
        ArrayList arrayList = new ArrayList();
        if (edgeLine != null) {
            arrayList.add(edgeLine);
        }
        if (edgeLine2 != null) {
            arrayList.add(edgeLine2);
        }
        if (edgeLine3 != null) {
            arrayList.add(edgeLine3);
        }
        if (edgeLine4 != null) {
            arrayList.add(edgeLine4);
        }
        return arrayList;
    }

    // Orders the first four points as top-left, top-right, bottom-right, bottom-left.
    public static final List<PointF> orderCorners(List<? extends PointF> list) {
        if (list.size() < 4) {
            // With fewer than four points, the same list comes back unchanged.
            return (List<PointF>) list;
        }
        // Only the first four points are used, copied into new PointF objects, so the result
        // shares no PointF with the input.
        PointF[] pointFArr = {new PointF(list.get(0).x, list.get(0).y), new PointF(list.get(1).x, list.get(1).y), new PointF(list.get(2).x, list.get(2).y), new PointF(list.get(3).x, list.get(3).y)};
        List list2 = CollectionsKt.arrayListOf(pointFArr);
        // For top-left, the copies are sorted by ascending x (a stable sort, so equal x keeps
        // input order) and the two leftmost points are taken. The one with smaller y is kept, and
        // the strict compare keeps the first of equal y. For (0,0), (10,0), (10,10), (0,10), the
        // leftmost pair is (0,0) and (0,10), which gives (0,0).
        Iterator it = CollectionsKt.take(CollectionsKt.sortedWith(list2, new Comparator() {
            @Override // java.util.Comparator
            public final int compare(Object t, Object t2) {
                return ComparisonsKt.compareValues(((PointF) t).x, ((PointF) t2).x);
            }
        }), 2).iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        PointF topLeft = (PointF) it.next();
        if (it.hasNext()) {
            float f = topLeft.y;
            do {
                PointF next = (PointF) it.next();
                float f2 = next.y;
                if (Float.compare(f, f2) > 0) {
                    topLeft = next;
                    f = f2;
                }
            } while (it.hasNext());
        }
        // Bottom-left comes from the same leftmost pair but keeps the larger y, which gives (0,10)
        // in the example.
        Iterator it2 = CollectionsKt.take(CollectionsKt.sortedWith(list2, new Comparator() {
            @Override // java.util.Comparator
            public final int compare(Object t, Object t2) {
                return ComparisonsKt.compareValues(((PointF) t).x, ((PointF) t2).x);
            }
        }), 2).iterator();
        if (!it2.hasNext()) {
            throw new NoSuchElementException();
        }
        PointF bottomLeft = (PointF) it2.next();
        if (it2.hasNext()) {
            float f3 = bottomLeft.y;
            do {
                PointF next2 = (PointF) it2.next();
                float f4 = next2.y;
                if (Float.compare(f3, f4) < 0) {
                    bottomLeft = next2;
                    f3 = f4;
                }
            } while (it2.hasNext());
        }
        // The reversed comparator sorts by descending x, so the pair is the two rightmost points,
        // and the smaller y becomes top-right: (10,0) in the example.
        Iterator it3 = CollectionsKt.take(CollectionsKt.sortedWith(list2, new Comparator() {
            @Override // java.util.Comparator
            public final int compare(Object t, Object t2) {
                return ComparisonsKt.compareValues(((PointF) t2).x, ((PointF) t).x);
            }
        }), 2).iterator();
        if (!it3.hasNext()) {
            throw new NoSuchElementException();
        }
        PointF topRight = (PointF) it3.next();
        if (it3.hasNext()) {
            float f5 = topRight.y;
            do {
                PointF next3 = (PointF) it3.next();
                float f6 = next3.y;
                if (Float.compare(f5, f6) > 0) {
                    topRight = next3;
                    f5 = f6;
                }
            } while (it3.hasNext());
        }
        // Bottom-right comes from the rightmost pair again but keeps the larger y, which gives
        // (10,10) in the example.
        Iterator it4 = CollectionsKt.take(CollectionsKt.sortedWith(list2, new Comparator() {
            @Override // java.util.Comparator
            public final int compare(Object t, Object t2) {
                return ComparisonsKt.compareValues(((PointF) t2).x, ((PointF) t).x);
            }
        }), 2).iterator();
        if (!it4.hasNext()) {
            throw new NoSuchElementException();
        }
        PointF bottomRight = (PointF) it4.next();
        if (it4.hasNext()) {
            float f7 = bottomRight.y;
            do {
                PointF next4 = (PointF) it4.next();
                float f8 = next4.y;
                if (Float.compare(f7, f8) < 0) {
                    bottomRight = next4;
                    f7 = f8;
                }
            } while (it4.hasNext());
        }
        // nearEdges and gridSize read side indices from this fixed order.
        return CollectionsKt.arrayListOf(new PointF[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    /**
     * Euclidean distance between the two points; for example, (0,0) to (3,4) gives sqrt(16 + 9) =
     * 5.
     */
    public static final float distance(PointF pointF, PointF pointF2) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(pointF2, "p");
        float f = pointF.x;
        float f2 = pointF2.x;
        float f3 = pointF.y;
        float f4 = pointF2.y;
        return (float) Math.sqrt((f3 - f4) * (f3 - f4) + (f - f2) * (f - f2));
    }

    public static final float distanceToSide(PointF pointF, EdgeLine edgeLine) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(edgeLine, "l");
        // The distance is measured to the line's bestFit segment through distanceToLine, so it
        // depends on the fit and not on the line's individual points.
        return distanceToLine(pointF, (LineSegment) edgeLine.bestFit.getValue());
    }

    // Distance from the point to the line y = slope * x + intercept.
    public static final float distanceToLine(PointF pointF, LineSegment lineSegment) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(lineSegment, "line");
        // y = m*x + b is rewritten as y + a*x + c = 0 with a = -m and c = -b, and the distance is
        // |y + a*x + c| / sqrt(a*a + 1). For example, with m = 1, b = 0 and point (0,2), this
        // gives |2 - 0 + 0| / sqrt(2) ≈ 1.414.
        float floatValue = -((Number) lineSegment.slope.getValue()).floatValue();
        float floatValue2 = -((Number) lineSegment.yIntercept.getValue()).floatValue();
        double d = pointF.x * floatValue;
        return (float) (Math.abs(pointF.y * 1.0d + d + floatValue2) / Math.sqrt(floatValue * floatValue + 1.0d));
    }

    public static final Pair<Integer, Integer> gridSize(List<? extends EdgeLine> list, List<? extends PointF> list2) {
        float distance = distance(list2.get(0), list2.get(1));
        float distance2 = distance(list2.get(2), list2.get(3));
        float distance3 = distance(list2.get(3), list2.get(0));
        float distance4 = distance(list2.get(1), list2.get(2));
        int roundFloatToInt;
        if (list.get(0).size() >= ((EdgeLine) (2 <= CollectionsKt.getLastIndex(list) ? list.get(2) : list.get(0))).size()) {
            roundFloatToInt = AppUtils.INSTANCE.roundFloatToInt(distance / list.get(0).getAverageSpacing());
        } else {
            roundFloatToInt = AppUtils.INSTANCE.roundFloatToInt(distance2 / ((EdgeLine) (2 <= CollectionsKt.getLastIndex(list) ? list.get(2) : list.get(0))).getAverageSpacing());
        }
        int roundFloatToInt2;
        // Adding one turns a count of gaps into a count of points, so 4 gaps give 5 points.
        int i3 = roundFloatToInt + 1;
        if (list.get(1).size() >= ((EdgeLine) (3 <= CollectionsKt.getLastIndex(list) ? list.get(3) : list.get(1))).size()) {
            roundFloatToInt2 = AppUtils.INSTANCE.roundFloatToInt(distance4 / list.get(1).getAverageSpacing());
        } else {
            roundFloatToInt2 = AppUtils.INSTANCE.roundFloatToInt(distance3 / ((EdgeLine) (3 <= CollectionsKt.getLastIndex(list) ? list.get(3) : list.get(1))).getAverageSpacing());
        }
        int i4 = roundFloatToInt2 + 1;
        Integer valueOf = Integer.valueOf(i3);
        Integer valueOf2 = Integer.valueOf(i4);
        return new Pair<>(valueOf, valueOf2);
    }

    public static final boolean isClose(List<? extends PointF> list, ArrayList<PointF> arrayList) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(arrayList, "list");
        // True only when both lists have the same size and at least one of the first four matching
        // positions is within 3 units. Because of the ||, a single close corner is enough. When
        // the sizes match, both lists need at least four points or get throws.
        return list.size() == arrayList.size() && (distance(list.get(0), arrayList.get(0)) < 3.0f || distance(list.get(1), arrayList.get(1)) < 3.0f || distance(list.get(2), arrayList.get(2)) < 3.0f || distance(list.get(3), arrayList.get(3)) < 3.0f);
    }

    /**
     * Each unordered pair of lines is tried once, so n lines give at most n(n-1)/2 points: 4 lines
     * give 6 pairs. Pairs where intersect returns null add nothing.
     */
    public static final ArrayList intersections(List list) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (Object obj : list) {
            EdgeLine edgeLine = (EdgeLine) obj;
            // i2 is the index just past the current line, so the inner loop never pairs a line
            // with itself or with an earlier line.
            int i2 = i + 1;
            int size = list.size();
            for (int i3 = i2; i3 < size; i3++) {
                PointF intersect = edgeLine.intersect((EdgeLine) list.get(i3));
                if (intersect != null) {
                    arrayList.add(intersect);
                }
            }
            i = i2;
        }
        return arrayList;
    }
}
