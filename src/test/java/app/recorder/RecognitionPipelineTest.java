/*
 * Runs a drawn 640 by 640 picture of a 9x9 board through CornerDetector, BoardRecognizer and
 * BoardGame.processMove, in their nested callback order. Each detector's result is set before the
 * picture is read. The moves list keeps every Movement from all frames of one test, so later
 * frames are checked by index against what earlier ones produced.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.go.Stone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From a photo to moves: corners, then stones on the warped board, then the game. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionPipelineTest {
    /**
     * The board's corners, clockwise from the top left, form a skewed quadrilateral inside the
     * picture. The photo and box helpers all take this same grid, so what is drawn and what is
     * detected agree.
     */
    private final PointF[][] grid = BoardPictures.grid(9, new PointF(70, 50), new PointF(590, 90), new PointF(570, 600), new PointF(50, 560));
    private final List<Movement> moves = new ArrayList<>();

    /** One camera frame through the screen recogniser's steps (CornerDetector 15, BoardRecognizer 0.35/13). */
    private void frame(BoardGame game, int[][] layout) {
        Bitmap photo = BoardPictures.photo(640, 640, grid, layout, 22);
        // Corner and stone boxes come from the same grid and layout as the photo, so the models
        // report exactly what is drawn; the tertiary detector reports nothing.
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(BoardPictures.cornerBoxes(9, 640, 640, grid, 0, 0, 0).result(0.9f));
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
        PicodetPool.INSTANCE.getTertiaryDetector().setResult(null);
        // Each failure callback throws, so a frame where no corners or no board are found fails
        // the test instead of being passed over.
        new CornerDetector(15).detectCorners(photo, () -> {
            throw new AssertionError("no corners");
        }, (corners, w, h, orientation, partial) -> {
            new BoardRecognizer(0.35f, 13).recognize(RuntimeEnvironment.getApplication(), photo, corners, w, h, orientation, partial, (bitmap, text) -> {
                throw new AssertionError("no board");
            }, (stones, map, size, bitmap, text) -> {
                // Only the third callback matters here: it records the Movement, while the other
                // two return at once.
                game.processMove(RuntimeEnvironment.getApplication(), stones, map, size, msg -> Unit.INSTANCE, () -> Unit.INSTANCE, (movement, msg) -> {
                    moves.add(movement);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private static Stone stone(int color, int x, int y) {
        Stone s = new Stone();
        s.color = (byte) color;
        s.point = new app.go.Point(x, y);
        return s;
    }

    @Test
    public void photosOfAGameBecomeItsMoves() throws InterruptedException {
        BoardGame game = new BoardGame(false);
        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        layout[6][6] = -1;
        frame(game, layout);
        assertEquals(1, moves.get(0).type);
        assertEquals(Arrays.asList(stone(1, 2, 2), stone(-1, 6, 6)), moves.get(0).placeStones);

        // The layout is indexed [row][column] while a Stone point is (x, y), so layout[2][6]
        // becomes stone(1, 6, 2) below.
        layout[2][6] = 1;
        frame(game, layout);
        // The changed layout is fed twice, 300 ms apart, before the second move is expected.
        Thread.sleep(300);
        frame(game, layout);
        assertEquals(2, moves.size());
        assertEquals(Arrays.asList(stone(1, 6, 2)), moves.get(1).playStones);
    }
}
