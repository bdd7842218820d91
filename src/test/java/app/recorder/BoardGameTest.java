package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class BoardGameTest {
    private final List<String> failures = new ArrayList<>();
    private final List<Movement> moves = new ArrayList<>();
    private int idle;

    private static Stone b(int x, int y) {
        return stone(1, x, y);
    }

    private static Stone w(int x, int y) {
        return stone(-1, x, y);
    }

    private static Stone stone(int color, int x, int y) {
        Stone s = new Stone();
        s.color = (byte) color;
        s.point = new Point(x, y);
        return s;
    }

    private static Stone marked(Stone s) {
        s.mark = true;
        return s;
    }

    /** One recognised 19x19 frame holding these stones, as BoardRecognizer reports it. */
    private void frame(BoardGame game, Stone... stones) {
        int[] map = new int[361];
        for (Stone s : stones) {
            map[s.point.y * 19 + s.point.x] = (s.isBlack() ? 1 : 2) + (s.mark ? 2 : 0);
        }
        game.processMove(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(stones)), map, 19, msg -> {
            failures.add(msg);
            return Unit.INSTANCE;
        }, () -> {
            idle++;
            return Unit.INSTANCE;
        }, (movement, msg) -> {
            moves.add(movement);
            return Unit.INSTANCE;
        });
    }

    private static void waitForStones() throws InterruptedException {
        Thread.sleep(300);
    }

    private static boolean onBoard(BoardGame game, int x, int y) {
        return game.tracker.board.stoneToChain.containsKey(new Point(x, y));
    }

    /**
     * The first frame's stones are set up, the marked one as the highlighted last move; a new
     * stone is played only once it has been seen for 250 ms.
     */
    @Test
    public void firstFrameSetsUpAndANewStoneIsPlayedAfterItsWait() throws InterruptedException {
        BoardGame game = new BoardGame(true);
        frame(game, b(3, 3), w(15, 15), marked(b(15, 3)));
        assertEquals(1, moves.size());
        Movement setup = moves.get(0);
        assertEquals(1, setup.type);
        assertEquals(Arrays.asList(b(3, 3), w(15, 15)), setup.placeStones);
        assertEquals(b(15, 3), setup.highlightStone);
        assertTrue(onBoard(game, 3, 3) && onBoard(game, 15, 15) && onBoard(game, 15, 3));

        frame(game, b(3, 3), w(15, 15), b(15, 3), w(3, 15));
        assertEquals(1, moves.size());
        assertEquals(1, idle);
        waitForStones();
        frame(game, b(3, 3), w(15, 15), b(15, 3), w(3, 15));
        assertEquals(2, moves.size());
        Movement play = moves.get(1);
        assertEquals(0, play.type);
        assertFalse(play.isFirstPlay);
        assertEquals(Arrays.asList(w(3, 15)), play.playStones);
        assertTrue(onBoard(game, 3, 15));
    }

    /** A first frame whose stones are all marked has no setup stones: the first marked one stands alone. */
    @Test
    public void aFirstFrameOfMarkedStonesOnlyKeepsTheFirstMarkedOne() {
        BoardGame game = new BoardGame(true);
        frame(game, marked(b(3, 3)), marked(w(15, 15)));
        assertEquals(1, moves.size());
        assertTrue(moves.get(0).placeStones.isEmpty());
        assertEquals(b(3, 3), moves.get(0).highlightStone);
        assertTrue(onBoard(game, 3, 3));
        assertFalse(onBoard(game, 15, 15));
    }

    /** A move that takes a stone removes it from the game; a stone gone from the board is deleted at once. */
    @Test
    public void aCaptureTakesStonesAndAVanishedStoneIsDeleted() throws InterruptedException {
        BoardGame game = new BoardGame(true);
        frame(game, w(1, 1), b(0, 1), b(2, 1), b(1, 0));
        frame(game, w(1, 1), b(0, 1), b(2, 1), b(1, 0), b(1, 2));
        waitForStones();
        frame(game, w(1, 1), b(0, 1), b(2, 1), b(1, 0), b(1, 2));
        assertEquals(Arrays.asList(b(1, 2)), moves.get(1).playStones);
        assertFalse(onBoard(game, 1, 1));
        assertFalse(game.chainStones.contains(w(1, 1)));

        // the player lifts the taken stone: nothing to do
        frame(game, b(0, 1), b(2, 1), b(1, 0), b(1, 2));
        assertEquals(2, moves.size());

        frame(game, b(2, 1), b(1, 0), b(1, 2));
        Movement delete = moves.get(2);
        assertEquals(2, delete.type);
        assertEquals(Arrays.asList(b(0, 1)), delete.deleteStones);
        assertFalse(onBoard(game, 0, 1));
    }

    /**
     * Ten stones appearing at once lock the board (once); the lock ends when the locked position
     * has been seen again for 250 ms. A recorder built without locking plays them instead.
     */
    @Test
    public void theLockHoldsUntilTheLockedPositionReturns() throws InterruptedException {
        BoardGame game = new BoardGame(true);
        Stone[] start = {w(3, 3), b(15, 15)};
        Stone[] crowd = new Stone[12];
        crowd[0] = w(3, 3);
        crowd[1] = b(15, 15);
        for (int i = 0; i < 10; i++) {
            crowd[2 + i] = b(i, 10);
        }
        frame(game, start);
        frame(game, crowd);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).startsWith("黑添子:10 "));
        assertTrue(game.locked);
        frame(game, crowd);
        assertEquals(1, failures.size());

        frame(game, start);
        assertTrue(game.locked);
        waitForStones();
        frame(game, start);
        assertEquals(Arrays.asList(failures.get(0), ""), failures);
        assertFalse(game.locked);

        // a board that is not recognised enters the lock through enterLock, once
        int[] entered = new int[1];
        game.enterLock(19, () -> {
            entered[0]++;
            return Unit.INSTANCE;
        });
        game.enterLock(19, () -> {
            entered[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(1, entered[0]);
        assertTrue(game.locked);

        BoardGame unlocked = new BoardGame(false);
        failures.clear();
        frame(unlocked, start);
        frame(unlocked, crowd);
        assertTrue(failures.isEmpty());
        assertFalse(unlocked.locked);
    }
}
