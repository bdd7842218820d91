/*
 * A candidate board edge: an ordered list of detected points plus a separate start point, from
 * which a straight line is fitted. The fit scores the segment through the first two points and
 * segments between later points by their summed distance to all points including the start, and
 * keeps the lowest. Slope and intercept are read from that segment. intersect gives the crossing
 * point of two edges, and the size, spacing, weight and overlap methods describe the group. start
 * must be set before the fit, weight or toString is used.
 */
package app.recorder;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.util.AppUtils;

public class EdgeLine extends ArrayList<PointResult> {
    public final Lazy bestFit;
    public final Lazy intercept;
    public final Lazy slope;
    public PointResult start;

    public EdgeLine() {
        // Starts with the segment through the first two points and keeps any segment between
        // later points whose summed distance to the group and its start point is smaller.
        this.bestFit = AppUtils.createLazy(new Function0<LineSegment>() {
            @Override
            public final LineSegment invoke() {
                EdgeLine points = EdgeLine.this;
                // The start point joins the scoring set only, never the candidate segments, so it
                // pulls the choice but is never an endpoint.
                PointResult[] pointResultArr = new PointResult[1];
                pointResultArr[0] = points.getStart();
                ArrayList list = (ArrayList) CollectionsKt.plus(points, ArraysKt.asList(pointResultArr));
                // Needs at least two points, or get(1) throws; this segment's summed distance is
                // the baseline the others must beat.
                LineSegment bestLineSegment = new LineSegment(points.get(0).point, points.get(1).point);
                double d = 0.0d;
                for (PointResult pointResult : (ArrayList<PointResult>) list) {
                    d += (double) QuadGeometry.distanceToLine(pointResult.point, bestLineSegment);
                }
                int size = points.size();
                for (int i = 2; i < size; i++) {
                    int count = points.size();
                    for (int j = i + 1; j < count; j++) {
                        LineSegment lineSegment = new LineSegment(points.get(i).point, points.get(j).point);
                        double d2 = 0.0d;
                        for (PointResult pointResult : (ArrayList<PointResult>) list) {
                            d2 += (double) QuadGeometry.distanceToLine(pointResult.point, lineSegment);
                        }
                        // Strict less-than keeps the earlier segment on a tie, so the
                        // first-two-points segment wins unless another is strictly better.
                        if (d2 < d) {
                            bestLineSegment = lineSegment;
                            d = d2;
                        }
                    }
                }
                return bestLineSegment;
            }
        });
        this.slope = AppUtils.createLazy(new Function0<Float>() {
            @Override
            public final Float invoke() {
                return Float.valueOf(((Number) ((LineSegment) EdgeLine.this.bestFit.getValue()).slope.getValue()).floatValue());
            }
        });
        this.intercept = AppUtils.createLazy(new Function0<Float>() {
            @Override
            public final Float invoke() {
                return Float.valueOf(((Number) ((LineSegment) EdgeLine.this.bestFit.getValue()).yIntercept.getValue()).floatValue());
            }
        });
    }

    /**
     * Mean of the distances between neighbouring points in list order; points 10 and then 20 apart
     * give 15. With fewer than two points the list is empty and Kotlin's average returns NaN.
     */
    public final float getAverageSpacing() {
        ArrayList list = new ArrayList();
        int size = super.size() - 1;
        for (int i = 0; i < size; i++) {
            PointResult pointResult = get(i);
            Intrinsics.checkNotNullExpressionValue(pointResult, "get(...)");
            PointResult pointResult2 = pointResult;
            PointResult pointResult3 = get(i + 1);
            Intrinsics.checkNotNullExpressionValue(pointResult3, "get(...)");
            list.add(Float.valueOf(pointResult2.distanceTo(pointResult3)));
        }
        return (float) CollectionsKt.averageOfFloat(list);
    }

    public final float getIntercept() {
        return ((Number) this.intercept.getValue()).floatValue();
    }

    public final float getSlope() {
        return ((Number) this.slope.getValue()).floatValue();
    }

    public final PointResult getStart() {
        PointResult pointResult = this.start;
        if (pointResult != null) {
            return pointResult;
        }
        // Throws UninitializedPropertyAccessException when start was never assigned, so every
        // method that reads start needs it set first.
        Intrinsics.throwUninitializedPropertyAccessException("start");
        throw null;
    }

    /**
     * Adds the rate of every listed point in double, then adds the start point's rate after
     * casting to float.
     */
    public final float getTotalWeight() {
        Iterator<PointResult> it = iterator();
        double d = 0.0d;
        while (it.hasNext()) {
            d += (double) it.next().rate;
        }
        return ((float) d) + getStart().rate;
    }

    public boolean hasValidCount() {
        int size = super.size();
        // Accepts 4 to 16 points inclusive.
        return 4 <= size && size < 17;
    }

    public final PointF intersect(EdgeLine group) {
        Intrinsics.checkNotNullParameter(group, "group");
        float slope = getSlope();
        float intercept = getIntercept();
        float slope2 = group.getSlope();
        float intercept2 = group.getIntercept();
        // Returns null when the slopes differ by less than 0.001 (parallel lines), which also
        // avoids dividing by a near-zero difference.
        if (Math.abs(slope - slope2) < 0.001d) {
            return null;
        }
        // Solving m1·x + b1 = m2·x + b2 gives x = (b2 − b1) / (m1 − m2); y = 2x + 1 and y = −x + 4
        // give x = 3 / 3 = 1 and y = 3.
        float f = (intercept2 - intercept) / (slope - slope2);
        return new PointF(f, (slope * f) + intercept);
    }

    /**
     * Counts this edge's points that group also contains, by equals; three or more shared points
     * mean overlap. A point repeated in this list counts once per occurrence.
     */
    public boolean overlapsWith(EdgeLine group) {
        ArrayList arrayList = new ArrayList();
        Iterator<PointResult> it = iterator();
        while (it.hasNext()) {
            PointResult next = it.next();
            if (group.contains((PointResult) next)) {
                arrayList.add(next);
            }
        }
        return arrayList.size() >= 3;
    }

    @Override
    public String toString() {
        // Shows start coordinates, size, slope, intercept and the last point's index; last()
        // throws on an empty list and getStart on an unset start.
        return "边线：起点(" + getStart().point.x + "," + getStart().point.y + ") 长度" + super.size() + " 斜率" + getSlope() + " 截距" + getIntercept() + " 组" + CollectionsKt.last(this).index;
    }

    /**
     * This and the three overrides below answer false or -1 at once for any argument that is not a
     * PointResult, and otherwise defer to ArrayList.
     */
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof PointResult) {
            return super.contains((PointResult) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof PointResult) {
            return super.indexOf((PointResult) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof PointResult) {
            return super.lastIndexOf((PointResult) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof PointResult) {
            return super.remove((PointResult) obj);
        }
        return false;
    }
}
