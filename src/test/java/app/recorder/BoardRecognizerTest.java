/*
 * Checks BoardRecognizer on synthetic photos from BoardPictures, with the stone and mark models'
 * answers set beforehand on PicodetPool's secondary and tertiary detectors. Each test calls
 * recognize, which hands over the grid's four outer intersections and keeps whatever the callbacks
 * deliver in the fields. The no-board callback fills noBoard and the success callback fills
 * stones, boardMap, size and rectified, so a field still null shows which callback never ran.
 * JUnit builds a fresh instance for each test, so no field carries over between tests.
 */
package app.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import app.go.Point;
import app.go.Stone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardRecognizerTest {
    private Bitmap noBoard;
    private ArrayList<Stone> stones;
    private int[] boardMap;
    private int size;
    private Bitmap rectified;

    private void recognize(BoardRecognizer recognizer, Bitmap photo, PointF[][] g, int orientation, boolean partial) {
        int n = g.length;
        // Outer intersections in the order top-left, top-right, bottom-right, bottom-left; the
        // grid is square, so n serves as both width and height.
        List<PointF> corners = Arrays.asList(g[0][0], g[0][n - 1], g[n - 1][n - 1], g[n - 1][0]);
        recognizer.recognize(RuntimeEnvironment.getApplication(), photo, corners, n, n, orientation, partial, (bitmap, text) -> {
            noBoard = bitmap;
            // A no-board answer must come with empty text.
            assertEquals(0, text.length());
            return Unit.INSTANCE;
        }, (list, map, boardSize, bitmap, text) -> {
            stones = list;
            boardMap = map;
            size = boardSize;
            rectified = bitmap;
            return Unit.INSTANCE;
        });
    }

    /**
     * All three channels must be below 60: BLACK (20) passes, while wood (220, 180, 110) and WHITE
     * (245) fail.
     */
    private static boolean dark(int color) {
        return Color.red(color) < 60 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    /**
     * x is the column and y the row, so layout[2][3] is expected as stone(1, 3, 2, ...).
     */
    private static Stone stone(int color, int x, int y, boolean mark) {
        Stone s = new Stone();
        s.color = (byte) color;
        s.point = new Point(x, y);
        s.mark = mark;
        return s;
    }

    /**
     * A 9x9 board photographed at a slant: the warp puts every intersection at a cell centre, the
     * boxes (a little larger than a cell, so 8 across) snap to 9, each goes to its cell, and the
     * mark model's box marks the black stone under it.
     */
    @Test
    public void readsTheStonesOfAWarpedBoard() {
        int[][] layout = new int[9][9];
        layout[2][3] = 1;
        layout[6][6] = -1;
        layout[4][4] = 1;
        PointF[][] g = BoardPictures.grid(9, new PointF(150, 60), new PointF(650, 100), new PointF(620, 560), new PointF(120, 520));
        Bitmap photo = BoardPictures.photo(800, 600, g, layout, 20);
        // One box of side 78 for each of the 81 intersections, labelled from the layout.
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 78, 81).result(0.9f));
        float cell = 640f / 9;
        // A single mark box at the centre of cell (row 4, column 4), where a black stone lies.
        PicodetPool.INSTANCE.getTertiaryDetector().setResult(new BoardPictures.Boxes()
                .add(cell / 2 + 4 * cell, cell / 2 + 4 * cell, 20, 0).result(0.8f));

        recognize(new BoardRecognizer(0.35f, 13), photo, g, 0, false);

        assertNull(noBoard);
        assertEquals(640, rectified.getWidth());
        assertEquals(640, rectified.getHeight());
        // the black stone at row 2, column 3 sits on its cell centre; half a cell away is board
        int cx = Math.round(cell / 2 + 3 * cell), cy = Math.round(cell / 2 + 2 * cell);
        assertTrue(dark(rectified.getPixel(cx, cy)));
        assertTrue(!dark(rectified.getPixel(cx + Math.round(cell * 0.4f), cy + Math.round(cell * 0.4f))));
        assertTrue(!dark(rectified.getPixel(cx - Math.round(cell * 0.4f), cy - Math.round(cell * 0.4f))));
        // The white stone at row 6, column 6 is drawn at 245, above the 230 bound.
        int white = rectified.getPixel(Math.round(cell / 2 + 6 * cell), Math.round(cell / 2 + 6 * cell));
        assertTrue(Color.red(white) > 230 && Color.blue(white) > 230);

        assertEquals(9, size);
        // Stones are listed row by row: rows 2, 4, then 6.
        assertEquals(Arrays.asList(stone(1, 3, 2, false), stone(1, 4, 4, true), stone(-1, 6, 6, false)), stones);
        assertEquals(true, stones.get(1).mark);
        // Map codes at row * 9 + column: 1 black, 2 white, 3 the marked black stone, so 2 * 9 + 3
        // = 21 holds 1.
        int[] expected = new int[81];
        expected[2 * 9 + 3] = 1;
        expected[4 * 9 + 4] = 3;
        expected[6 * 9 + 6] = 2;
        assertArrayEquals(expected, boardMap);
    }

    /** A 10x10 view of a board's top-right corner goes into a 19x19 map at the top right. */
    @Test
    public void placesAPartialViewIntoNineteen() {
        int[][] layout = new int[10][10];
        layout[0][0] = 1;
        layout[9][9] = -1;
        PointF[][] g = BoardPictures.turnedGrid(10, new PointF(70, 40), 58, 6);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(10, layout, 64, 100).result(0.9f));

        // Orientation 2 and partial true place the view's corner on the 19x19 board.
        recognize(new BoardRecognizer(0f, 14), BoardPictures.photo(640, 640, g, layout, 18), g, 2, true);

        assertEquals(19, size);
        assertEquals(361, boardMap.length);
        // The view's (0, 0) lands at row 0, column 9, which is index 9; its (9, 9) lands at row 9,
        // column 18, which is index 9 * 19 + 18 = 189.
        assertEquals(1, boardMap[9]);
        assertEquals(2, boardMap[9 * 19 + 18]);
        assertEquals(Arrays.asList(stone(1, 9, 0, false), stone(-1, 18, 9, false)), stones);
    }

    /** Fewer than 25 boxes is no board: only the rectified picture comes back. */
    @Test
    public void tooFewBoxesIsNoBoard() {
        PointF[][] g = BoardPictures.grid(9, new PointF(150, 60), new PointF(650, 100), new PointF(620, 560), new PointF(120, 520));
        // 24 boxes, one short of 25: the first two rows plus six points of the third.
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, new int[9][9], 70, 24).result(0.9f));

        recognize(new BoardRecognizer(0f, 14), BoardPictures.photo(800, 600, g, null, 0), g, 0, false);

        assertNull(stones);
        // What comes back is the 640 px rectified picture, not the 800 px photo.
        assertEquals(640, noBoard.getWidth());
    }
}
