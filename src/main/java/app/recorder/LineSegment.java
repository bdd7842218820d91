/*
 * An immutable line through two points, with a slope and a y-intercept in the form y = slope * x +
 * intercept, each held in a Lazy built by AppUtils.createLazy. The intercept reads the slope, so
 * asking for it also evaluates the slope. Equality and hashing use only the two endpoints.
 */
package app.recorder;

import android.graphics.PointF;

import app.util.AppUtils;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LineSegment {
    public final PointF start;
    public final PointF end;
    /**
     * Holds a Float that is read through getValue(), which gets it from SlopeComputation.
     */
    public final Lazy slope;
    public final Lazy yIntercept;

    public LineSegment(PointF p1, PointF p2) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        Intrinsics.checkNotNullParameter(p2, "p2");
        start = p1;
        end = p2;
        final class SlopeComputation extends Lambda implements Function0 {
            public SlopeComputation() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Vertical lines get a large fixed slope instead of dividing by zero
                if (Math.abs(end.x - start.x) < 0.001d) {
                    return 1440.0f;
                }
                // Rise over run from start to end, e.g. (0,0) to (2,4) gives 2.0; swapping the
                // endpoints gives the same value.
                return (end.y - start.y) / (end.x - start.x);
            }
        }
        slope = AppUtils.createLazy(new SlopeComputation());
        final class InterceptComputation extends Lambda implements Function0 {
            public InterceptComputation() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Solves y = m*x + b at the end point; for (0,0) to (2,4), b = 4 - 2*2 = 0. For
                // near-vertical segments it uses the fixed 1440 slope.
                return end.y - (((Number) slope.getValue()).floatValue() * end.x);
            }
        }
        yIntercept = AppUtils.createLazy(new InterceptComputation());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LineSegment)) {
            return false;
        }
        LineSegment segment = (LineSegment) other;
        PointF otherStart = segment.start;
        if (!Intrinsics.areEqual(start, otherStart)) {
            return false;
        }
        if (!Intrinsics.areEqual(end, segment.end)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Order matters: swapping start and end changes the hash and fails equals, so a segment
        // and its reverse are not equal.
        int result = start.hashCode() * 31;
        return end.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "LineF(p1=" + start + ", p2=" + end + ")";
    }
}
