/*
 * Holds detected grid points split into corners, borders and inners, and derives from them a mean
 * center and a bounding rectangle through AppUtils.createLazy. classify merges detections that lie
 * within distance 7 of each other, keeping the one with the higher score-to-typeFactor ratio, and
 * refills the three lists in place by type codes 0, 1 and 2. intersect crosses the perpendicular
 * lines through the last points of two PointGroups, then calls collectChain twice to walk from
 * each point along nearly straight runs of the remaining border and inner points. The three lists
 * are shared and mutable, so classify changes what collectChain later searches.
 */
package app.recorder;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.util.AppUtils;
import kotlin.Lazy;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import math.complex.Complex;

public final class BoardResult {
    /**
     * Smallest rectangle around every point of all three lists: left and top are the minimum x and
     * y, right and bottom the maximum; evaluating it with all lists empty throws
     * NoSuchElementException.
     */
    public final Lazy bounds;
    public final ArrayList<PointResult> borders;
    public final ArrayList<PointResult> corners;
    /**
     * Arithmetic mean of all point coordinates as a PointF; with all three lists empty, a sum of
     * 0.0 is divided by a count of 0 and both coordinates come out NaN.
     */
    public final Lazy center;
    public final ArrayList<PointResult> inners;

    public BoardResult(ArrayList<PointResult> corners, ArrayList<PointResult> borders, ArrayList<PointResult> inners) {
        this.corners = corners;
        this.borders = borders;
        this.inners = inners;
        this.center = AppUtils.createLazy(new Function0() {
            @Override // y8.Function0
            public final Object invoke() {
                double cornersX = 0.0d;
                Iterator<PointResult> it = BoardResult.this.corners.iterator();
                while (it.hasNext()) {
                    cornersX += it.next().point.x;
                }
                double bordersX = 0.0d;
                Iterator<PointResult> it2 = BoardResult.this.borders.iterator();
                while (it2.hasNext()) {
                    bordersX += it2.next().point.x;
                }
                double innersX = 0.0d;
                Iterator<PointResult> it3 = BoardResult.this.inners.iterator();
                while (it3.hasNext()) {
                    innersX += it3.next().point.x;
                }
                double totalX = cornersX + bordersX + innersX;

                double cornersY = 0.0d;
                Iterator<PointResult> it4 = BoardResult.this.corners.iterator();
                while (it4.hasNext()) {
                    cornersY += it4.next().point.y;
                }
                double bordersY = 0.0d;
                Iterator<PointResult> it5 = BoardResult.this.borders.iterator();
                while (it5.hasNext()) {
                    bordersY += it5.next().point.y;
                }
                double innersY = 0.0d;
                Iterator<PointResult> it6 = BoardResult.this.inners.iterator();
                while (it6.hasNext()) {
                    innersY += it6.next().point.y;
                }
                double totalY = cornersY + bordersY + innersY;

                // Calculate total number of points
                int pointCount = BoardResult.this.corners.size();
                pointCount += BoardResult.this.borders.size();
                pointCount += BoardResult.this.inners.size();

                // Sums stay in double and are narrowed to float only here; example: points (0,0),
                // (10,0) and (10,20) give sums 20 and 20 over 3 points, so the center is about
                // (6.67, 6.67).
                return new PointF((float) (totalX / pointCount), (float) (totalY / pointCount));
            }
        });

        this.bounds = AppUtils.createLazy(new Function0() {
            @Override // y8.Function0
            public final Object invoke() {
                // The concatenation order inners, borders, corners matters only for ties: each of
                // the four scans keeps the first point reaching its extreme, because it swaps
                // candidates only on a strict Float.compare result.
                ArrayList<PointResult> list = (ArrayList<PointResult>) CollectionsKt.plus(BoardResult.this.borders, BoardResult.this.corners);
                ArrayList<PointResult> allPoints = (ArrayList<PointResult>) CollectionsKt.plus(BoardResult.this.inners, list);

                Iterator<PointResult> it = allPoints.iterator();
                if (!it.hasNext()) {
                    throw new NoSuchElementException();
                }
                PointResult leftmost = it.next();
                if (it.hasNext()) {
                    float x = leftmost.point.x;
                    PointResult candidate = leftmost;
                    do {
                        PointResult other = it.next();
                        float x2 = other.point.x;
                        // Float.compare ranks NaN above every number, so a NaN x never wins this
                        // minimum scan but would win the rightmost scan.
                        int minX = Float.compare(x, x2);

                        if (minX > 0) {
                            x = x2;
                            candidate = other;
                        }
                    } while (it.hasNext());

                    leftmost = candidate;
                }
                float left = leftmost.point.x;

                Iterator<PointResult> it2 = allPoints.iterator();
                if (!it2.hasNext()) {
                    throw new NoSuchElementException();
                }
                PointResult topmost = it2.next();
                if (it2.hasNext()) {
                    float y = topmost.point.y;
                    PointResult candidate = topmost;
                    do {
                        PointResult other = it2.next();
                        float y2 = other.point.y;
                        int minY = Float.compare(y, y2);

                        if (minY > 0) {
                            y = y2;
                            candidate = other;
                        }
                    } while (it2.hasNext());

                    topmost = candidate;
                }
                float top = topmost.point.y;

                Iterator<PointResult> it3 = allPoints.iterator();
                if (!it3.hasNext()) {
                    throw new NoSuchElementException();
                }
                PointResult rightmost = it3.next();
                if (it3.hasNext()) {
                    float maxX = rightmost.point.x;
                    PointResult candidate = rightmost;
                    do {
                        PointResult other = it3.next();
                        float maxXOther = other.point.x;
                        int maxValX = Float.compare(maxX, maxXOther);

                        if (maxValX < 0) {
                            maxX = maxXOther;
                            candidate = other;
                        }
                    } while (it3.hasNext());
                    rightmost = candidate;
                }
                float right = rightmost.point.x;

                Iterator<PointResult> it4 = allPoints.iterator();
                if (!it4.hasNext()) {
                    throw new NoSuchElementException();
                }
                PointResult bottommost = it4.next();
                if (it4.hasNext()) {
                    float maxY = bottommost.point.y;
                    PointResult candidate = bottommost;
                    do {
                        PointResult other = it4.next();
                        float maxYOther = other.point.y;
                        int maxValY = Float.compare(maxY, maxYOther);

                        if (maxValY < 0) {
                            maxY = maxYOther;
                            candidate = other;
                        }
                    } while (it4.hasNext());
                    bottommost = candidate;
                }
                float bottom = bottommost.point.y;
                // Example: points (3,8), (1,5) and (7,2) yield RectF(1, 2, 7, 8); the four edges
                // may come from four different points.
                return new RectF(left, top, right, bottom);
            }
        });
    }

    /**
     * Compares every pair of points, in order corners, borders, inners, and drops one point of
     * each pair lying within distance 7. Points are removed only from destList, so srcList keeps
     * them all, and a point already dropped still meets later ones and can eliminate them;
     * removing a point already gone changes nothing.
     */
    public static void classify(BoardResult boardResult) {
        ArrayList srcList = new ArrayList<>();
        srcList.addAll(boardResult.corners);
        srcList.addAll(boardResult.borders);
        srcList.addAll(boardResult.inners);

        ArrayList destList = new ArrayList<>();
        destList.addAll(srcList);

        int size1 = srcList.size();
        for (int i = 0; i < size1; i++) {
            Object obj1 = srcList.get(i);
            final PointResult point1 = (PointResult) obj1;

            for (int j = i + 1; j < srcList.size(); j++) {
                Object obj2 = srcList.get(j);
                final PointResult point2 = (PointResult) obj2;

                // Only pairs at distanceTo at most 7 are merged; exactly 7 still counts as close.
                if (!(point1.distanceTo(point2) <= 7)) {
                    continue;
                }

                float typeFactor1 = point1.typeFactor();
                float score1 = point1.score;
                float typeFactor2 = point2.typeFactor();
                float score2 = point2.score;

                // Of two nearby points, the one with the lower relative score is dropped
                if (!(score1 / typeFactor1 > score2 / typeFactor2)) {
                    point2.rate = 1 - (score2 / point2.typeFactor() - score1 / point1.typeFactor());
                    destList.remove(point1);
                    // Breaking ends point1's comparisons, since later outer passes only pair
                    // higher indices with each other.
                    break;
                }
                // point1 survives this pair and keeps scanning, so it can absorb several
                // neighbours; its rate is overwritten by each pair it wins.
                point1.rate = 1 - (score1 / point1.typeFactor() - score2 / point2.typeFactor());
                destList.remove(point2);
            }
        }

        // Refilling mutates the caller's lists in place; points whose type is not 0, 1 or 2 are
        // discarded, and a point moves to the list its type names.
        boardResult.corners.clear();
        ArrayList<PointResult> newCorners = new ArrayList<>();
        for (Object obj : destList) {
            PointResult point = (PointResult) obj;
            int type = point.type;
            if (type == 0) {
                newCorners.add(point);
            }
        }
        boardResult.corners.addAll(newCorners);

        boardResult.borders.clear();
        ArrayList<PointResult> newBorders = new ArrayList<>();
        for (Object obj : destList) {
            PointResult point = (PointResult) obj;
            int type = point.type;
            if (type == 1) {
                newBorders.add(point);
            }
        }
        boardResult.borders.addAll(newBorders);

        boardResult.inners.clear();
        ArrayList<PointResult> newInners = new ArrayList<>();
        for (Object obj : destList) {
            PointResult point = (PointResult) obj;
            int type = point.type;
            if (type == 2) {
                newInners.add(point);
            }
        }
        boardResult.inners.addAll(newInners);
    }

    /**
     * Returns the chain from group1's last point, the chain from group2's last point, and the
     * crossing point. The crossing uses, for each group, the line of slope -1/slope() through its
     * last point, the one farthest from the corner, which refineQuads drops when its chain fails.
     */
    public final Triple<InnerEdgeLine, InnerEdgeLine, PointF> intersect(final PointGroup pointGroup1, final PointGroup pointGroup2) {
        PointResult lastPoint1 = CollectionsKt.last(pointGroup1);
        PointResult lastPoint2 = CollectionsKt.last(pointGroup2);

        // A group slope of 0 makes the perpendicular slope infinite, and equal group slopes make
        // the denominator below zero, so the crossing comes out infinite or NaN.
        double slope1 = -1.0 / pointGroup1.getSlope();
        double slope2 = -1.0 / pointGroup2.getSlope();

        // y1 and y2 are the intercepts b = y + x/s of the perpendicular lines y = slope·x + b;
        // example: slopes 1 and -1 through (0,0) and (2,0) give y = -x and y = x - 2, which cross
        // at (1, -1).
        float y1 = lastPoint1.point.y + (lastPoint1.point.x / pointGroup1.getSlope());
        float y2 = lastPoint2.point.y + (lastPoint2.point.x / pointGroup2.getSlope());

        double intersectX = (y2 - y1) / (slope1 - slope2);
        double intersectY = (intersectX * slope1) + y1;

        // vec1 and vec2 point from each last point toward the crossing and serve as the first
        // allowed direction for that point's chain.
        Complex vec1 = new Complex(intersectX - lastPoint1.point.x, intersectY - lastPoint1.point.y);
        Complex vec2 = new Complex(intersectX - lastPoint2.point.x, intersectY - lastPoint2.point.y);

        // Each chain starts at one group's point and follows the other group's direction
        float spacing1 = pointGroup2.getAverageSpacing();
        // The y component reduces to the group slope, so the direction is (1, slope), a vector
        // along pointGroup2's line.
        Complex direction1 = new Complex(1.0d, pointGroup2.getIntercept() + pointGroup2.getSlope() - (double) pointGroup2.getIntercept());
        InnerEdgeLine chain1 = collectChain(lastPoint1, vec1, direction1, spacing1);

        float spacing2 = pointGroup1.getAverageSpacing();
        Complex direction2 = new Complex(1.0d, pointGroup1.getIntercept() + pointGroup1.getSlope() - (double) pointGroup1.getIntercept());
        InnerEdgeLine chain2 = collectChain(lastPoint2, vec2, direction2, spacing2);

        return new Triple<>(chain1, chain2, new PointF((float) intersectX, (float) intersectY));
    }

    /**
     * Builds an InnerEdgeLine from start through border and inner points lined up with it, ordered
     * by distance from start. v1 and v2 are the two directions a candidate may lie along, and
     * pitch is the expected spacing: a chain begins only if its nearest candidate lies within
     * twice the pitch.
     */
    public final InnerEdgeLine collectChain(PointResult start, Complex v1, Complex v2, float pitch) {
        ArrayList allPoints = new ArrayList<>();
        ArrayList tempInners = new ArrayList<>();

        Iterator<PointResult> it = inners.iterator();
        while (it.hasNext()) {
            PointResult p = it.next();
            // start is excluded by equality, so it never joins its own chain.
            if (!Intrinsics.areEqual((PointResult) p, start)) {
                tempInners.add(p);
            }
        }

        ArrayList tempBorders = new ArrayList<>();
        Iterator<PointResult> it2 = borders.iterator();
        while (it2.hasNext()) {
            PointResult p = it2.next();
            if (!Intrinsics.areEqual((PointResult) p, start)) {
                tempBorders.add(p);
            }
        }

        // Corners are never candidates; each border and inner point is replaced by the result of
        // copy with the same field values.
        ArrayList combined = (ArrayList) CollectionsKt.plus(tempBorders, tempInners);
        Iterator it3 = combined.iterator();
        while (it3.hasNext()) {
            PointResult p = (PointResult) it3.next();
            allPoints.add(p.copy(p.type, p.point, p.score, p.index, p.rate));
        }

        // A label from 0 to 99, taken from start's hash code and written to every chained point;
        // example: a hashCode of -1234 gives -34, then 34.
        int index = Math.abs(start.hashCode() % 100);
        InnerEdgeLine chain = new InnerEdgeLine();
        chain.start = start;

        ArrayList filtered = new ArrayList<>();
        Iterator nextPoint = allPoints.iterator();
        while (nextPoint.hasNext()) {
            Object p = nextPoint.next();
            PointResult point = (PointResult) p;
            Complex vecToPoint = new Complex(
                    (double) point.point.x - start.point.x,
                    (double) point.point.y - start.point.y
            );
            double angle1 = Complex.angle(v1, vecToPoint);
            double deg1 = ((angle1 * 180.0) / 3.141592653589793d);
            double absDeg1 = Math.abs(deg1);
            double angle2 = Complex.angle(v2, vecToPoint);
            double deg2 = ((angle2 * 180.0) / 3.141592653589793d);
            double absDeg2 = Math.abs(deg2);
            // A candidate passes if its direction from start is within 15 degrees, inclusive, of
            // v1 or of v2; angles are converted from radians and compared by magnitude.
            if (absDeg1 <= 15.0 || absDeg2 <= 15.0) {
                filtered.add(p);
            }
        }

        final PointResult finalStart = start;
        List<PointResult> sorted = CollectionsKt.sortedWith(filtered, new Comparator() {
            @Override
            public final int compare(Object a, Object b) {
                PointResult ptA = (PointResult) a;
                PointResult ptB = (PointResult) b;
                return ComparisonsKt.compareValues(ptA.distanceTo(finalStart), ptB.distanceTo(finalStart));
            }
        });

        if (sorted.isEmpty()) {
            return chain;
        }

        // A chain with no candidates, or whose nearest candidate lies farther than 2·pitch (pitch
        // 20 rejects a nearest point at 45), holds only its start.
        if (((PointResult) sorted.get(0)).distanceTo(start) > (pitch * 2)) {
            return chain;
        }

        // The direction to the nearest candidate fixes the line that every later point must
        // follow.
        Complex forwardVec = new Complex(
                (double) ((PointResult) sorted.get(0)).point.x - start.point.x,
                (double) ((PointResult) sorted.get(0)).point.y - start.point.y
        );

        Iterator workingList = sorted.iterator();
        Complex prevVec = null;
        while (workingList.hasNext()) {
            Object p = workingList.next();
            PointResult point = (PointResult) p;
            Complex vecToCurrent = new Complex(
                    (double) point.point.x - start.point.x,
                    (double) point.point.y - start.point.y
            );

            // The nearest point is always taken; each later one must lie strictly within 3 degrees
            // of forwardVec and within 2 degrees of the last accepted vector, both measured from
            // start. A point that fails is skipped without ending the walk, and a NaN angle fails
            // both tests.
            if (prevVec != null) {
                double angle1 = Complex.angle(forwardVec, vecToCurrent);
                double deg1 = ((angle1 * 180.0) / 3.141592653589793d);
                double absDeg1 = Math.abs(deg1);
                double angle2 = Complex.angle(prevVec, vecToCurrent);
                double deg2 = ((angle2 * 180.0) / 3.141592653589793d);
                double absDeg2 = Math.abs(deg2);
                if (!(absDeg1 < 3.0) || !(absDeg2 < 2.0)) {
                    continue;
                }
            }
            point.index = index;
            chain.add(point);
            prevVec = vecToCurrent;
        }

        return chain;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashing follow the three lists in order and leave out the lazy center and
        // bounds.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoardResult)) {
            return false;
        }
        BoardResult other = (BoardResult) obj;
        if (!Intrinsics.areEqual(this.corners, other.corners)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.borders, other.borders)) {
            return false;
        }
        return Intrinsics.areEqual(this.inners, other.inners);
    }

    @Override
    public final int hashCode() {
        // Combines as (31·h(corners) + h(borders))·31 + h(inners), wrapping on int overflow;
        // example: hashes 1, 2 and 3 give (31 + 2)·31 + 3 = 1026.
        int result = 31 * this.corners.hashCode();
        result = (this.borders.hashCode() + result) * 31;
        return this.inners.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "BoardResult(corners=" + this.corners + ", borders=" + this.borders + ", inners=" + this.inners + ")";
    }
}
