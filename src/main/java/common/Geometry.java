package common;

import android.graphics.PointF;

import java.util.List;

import app.recorder.BoxResult;
import app.recorder.QuadGeometry;

/**
 * Plane geometry for the recogniser and the tap grid: turn direction of three points, whether a
 * point lies within a segment's box, and the grid point nearest a detection box.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * 0 when p, q and r lie on one line, 1 when p-q-r turns clockwise on screen (y down), 2 when
     * it turns counter-clockwise.
     */
    public static int orientation(PointF p, PointF q, PointF r) {
        float cross = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y);
        if (cross == 0f) {
            return 0;
        }
        return cross > 0f ? 1 : 2;
    }

    /** Whether p lies within the bounding box of the segment a-b (for a point on its line: on it). */
    public static boolean isOnSegment(PointF a, PointF b, PointF p) {
        return p.x <= Math.max(a.x, b.x) && p.x >= Math.min(a.x, b.x)
                && p.y <= Math.max(a.y, b.y) && p.y >= Math.min(a.y, b.y);
    }

    /** Index of the point nearest the centre of the box; the first of equals; -1 for no points. */
    public static int nearestPointIndex(List<? extends PointF> points, BoxResult box) {
        PointF centre = new PointF(box.box.centerX(), box.box.centerY());
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            float d = QuadGeometry.distance(points.get(i), centre);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }
}
