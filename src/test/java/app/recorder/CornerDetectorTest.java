package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerDetectorTest {
    private List<? extends PointF> corners;
    private int gridW, gridH, orientation;
    private Boolean partial;
    private boolean failed;

    private void detect(int flags, Bitmap photo, BoardPictures.Boxes boxes) {
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(boxes.result(0.9f));
        new CornerDetector(flags).detectCorners(photo, () -> {
            failed = true;
            return Unit.INSTANCE;
        }, (quad, w, h, o, p) -> {
            corners = quad;
            gridW = w;
            gridH = h;
            orientation = o;
            partial = p;
            return Unit.INSTANCE;
        });
    }

    private void assertCorners(PointF... expected) {
        assertEquals(4, corners.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("x of corner " + i, expected[i].x, corners.get(i).x, 0.5f);
            assertEquals("y of corner " + i, expected[i].y, corners.get(i).y, 0.5f);
        }
    }

    /**
     * A whole board seen from the front and below (a trapezoid whose sides slope opposite ways),
     * with some inner points missed by the model: the four edge lines give the corners in order
     * and 19 lines each way.
     */
    @Test
    public void findsAWholeBoardFromItsEdgeLines() {
        PointF tl = new PointF(220, 60), tr = new PointF(1060, 60), br = new PointF(1140, 900), bl = new PointF(140, 900);
        PointF[][] g = BoardPictures.grid(19, tl, tr, br, bl);
        detect(14, BoardPictures.photo(1280, 960, g, null, 0), BoardPictures.cornerBoxes(19, 1280, 960, g, 0, 0, 7));
        assertFalse(failed);
        assertCorners(tl, tr, br, bl);
        assertEquals(19, gridW);
        assertEquals(19, gridH);
        assertEquals(Boolean.FALSE, partial);
    }

    /** Exact point counts of a 19x19 board take the corners as they are, orientation 0. */
    @Test
    public void takesTheCornersOfABoardWithExactCounts() {
        PointF tl = new PointF(60, 50), tr = new PointF(590, 70), br = new PointF(600, 600), bl = new PointF(40, 590);
        PointF[][] g = BoardPictures.grid(19, tl, tr, br, bl);
        detect(14, BoardPictures.photo(640, 640, g, null, 0), BoardPictures.cornerBoxes(19, 640, 640, g, 0, 0, 0));
        assertCorners(tl, tr, br, bl);
        assertEquals(19, gridW);
        assertEquals(0, orientation);
        assertEquals(Boolean.FALSE, partial);
    }

    /**
     * A 10x10 corner of a 19x19 board, slightly turned: the board corner, its two edges and the
     * inner lines through their far ends make the quad; the orientation names the board corner
     * seen (0 top-left, 3 bottom-right).
     */
    @Test
    public void findsAPartlyVisibleBoardAndWhichCornerItShows() {
        PointF[][] g = BoardPictures.turnedGrid(10, new PointF(70, 40), 58, 6);
        Bitmap photo = BoardPictures.photo(640, 640, g, null, 0);
        detect(15, photo, BoardPictures.cornerBoxes(19, 640, 640, g, 0, 0, 0));
        assertCorners(g[0][0], g[0][9], g[9][9], g[9][0]);
        assertEquals(10, gridW);
        assertEquals(10, gridH);
        assertEquals(0, orientation);
        assertEquals(Boolean.TRUE, partial);

        detect(15, photo, BoardPictures.cornerBoxes(19, 640, 640, g, 9, 9, 0));
        assertCorners(g[0][0], g[0][9], g[9][9], g[9][0]);
        assertEquals(10, gridW);
        assertEquals(3, orientation);
        assertEquals(Boolean.TRUE, partial);
    }

    /** Too few confident boxes: no corner and fewer than ten edge points fail, and nothing else is said. */
    @Test
    public void failsWithTooFewBoxes() {
        PointF[][] g = BoardPictures.turnedGrid(10, new PointF(70, 40), 58, 6);
        BoardPictures.Boxes few = new BoardPictures.Boxes();
        for (int c = 1; c < 10; c++) {
            few.add(g[0][c].x + 25, g[0][c].y + 25, 30, 1);
        }
        detect(15, BoardPictures.photo(640, 640, g, null, 0), few);
        assertTrue(failed);
        assertNull(corners);

        // four corners are needed unless the detector is strict (flag bit 0)
        failed = false;
        detect(14, BoardPictures.photo(640, 640, g, null, 0), BoardPictures.cornerBoxes(19, 640, 640, g, 0, 0, 0));
        assertTrue(failed);
        assertNull(corners);
    }
}
