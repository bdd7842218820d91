package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryRulesTest {

    /** An edge line from start through the given points, spaced as given. */
    private static EdgeLine line(float x0, float y0, float dx, float dy, int points) {
        EdgeLine line = new EdgeLine();
        line.start = new PointResult(1, new PointF(x0, y0), 1f);
        for (int i = 1; i <= points; i++) {
            line.add(new PointResult(1, new PointF(x0 + i * dx, y0 + i * dy), 1f));
        }
        return line;
    }

    @Test
    public void linesCrossWhereTheirEquationsMeetAndParallelLinesDoNot() {
        // y = 2x + 1 and y = -x + 4 meet at (1, 3)
        PointF p = line(0, 1, 1, 2, 3).intersect(line(0, 4, 1, -1, 3));
        assertEquals(1f, p.x, 1e-4f);
        assertEquals(3f, p.y, 1e-4f);
        // opposite slopes (a board turned 45 degrees) still cross: y = x and y = -x + 100
        p = line(0, 0, 10, 10, 4).intersect(line(0, 100, 10, -10, 4));
        assertEquals(50f, p.x, 1e-3f);
        assertEquals(50f, p.y, 1e-3f);
        assertNull(line(0, 1, 1, 2, 3).intersect(line(0, 5, 1, 2, 3)));
        // a vertical line takes a fixed steep slope
        assertEquals(1440f, line(5, 0, 0, 10, 3).getSlope(), 0f);
    }

    @Test
    public void cornersAreOrderedTopLeftTopRightBottomRightBottomLeft() {
        List<PointF> ordered = QuadGeometry.orderCorners(Arrays.asList(
                new PointF(9, 10), new PointF(0, 0), new PointF(1, 9), new PointF(10, 1)));
        assertEquals(Arrays.asList(new PointF(0, 0), new PointF(10, 1), new PointF(9, 10), new PointF(1, 9)), ordered);
    }

    /**
     * Each side of a 240 px square gets the line through both its corners (a stray line none),
     * and a side divided by its line's spacing of 20 px gives 13 lines.
     */
    @Test
    public void sidesTakeTheirLinesAndSpacingCountsTheGrid() {
        List<PointF> quad = Arrays.asList(new PointF(0, 0), new PointF(240, 0), new PointF(240, 240), new PointF(0, 240));
        EdgeLine top = line(0, 0, 20, 0, 11), right = line(240, 0, 0.01f, 20, 11);
        EdgeLine bottom = line(240, 240, -20, 0, 6), left = line(0, 240, 0.01f, -20, 11);
        EdgeLine stray = line(0, 120, 20, 0.5f, 11);
        List<EdgeLine> sides = QuadGeometry.nearEdges(Arrays.asList(left, stray, bottom, right, top), quad);
        assertEquals(4, sides.size());
        assertSame(top, sides.get(0));
        assertSame(right, sides.get(1));
        assertSame(bottom, sides.get(2));
        assertSame(left, sides.get(3));
        Pair<Integer, Integer> grid = QuadGeometry.gridSize(sides, quad);
        assertEquals(13, (int) grid.getFirst());
        assertEquals(13, (int) grid.getSecond());
    }
}
