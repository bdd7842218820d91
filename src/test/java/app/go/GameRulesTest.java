package app.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

public class GameRulesTest {
    private final Game game = new Game(7.5f, 9, 0);

    private HashSet play(int color, int x, int y) {
        Stone stone = new Stone();
        stone.color = (byte) color;
        stone.point = new Point(x, y);
        HashSet captured = new HashSet();
        game.play(stone, captured);
        return captured;
    }

    private boolean occupied(int x, int y) {
        return game.stoneToChain.containsKey(new Point(x, y));
    }

    @Test
    public void playsAStoneAndAlternatesColours() {
        assertEquals(1, game.colorToPlay());
        play(1, 2, 2);
        assertTrue(occupied(2, 2));
        assertEquals(1, game.history.size());
        assertEquals(-1, game.colorToPlay());
        assertFalse(game.isLegalMove(new Point(2, 2)));
        assertEquals(-1, new Game(0.5f, 9, 2).colorToPlay());
    }

    @Test
    public void capturesOneStoneAGroupAndSeveralGroupsAtOnce() {
        // one white stone at (1,1) surrounded on three sides, black takes the last liberty
        play(-1, 1, 1);
        play(1, 0, 1);
        play(1, 2, 1);
        play(1, 1, 0);
        HashSet captured = play(1, 1, 2);
        assertEquals(1, captured.size());
        assertFalse(occupied(1, 1));
        MoveRecord record = game.history.get(game.history.cursor);
        assertEquals(1, record.captured.size());

        // two separate white groups in the corner both lose their last liberty to one stone
        Game corner = new Game(7.5f, 9, 0);
        int[][] white = {{7, 8}, {8, 8}, {8, 6}};
        int[][] black = {{6, 8}, {7, 7}, {8, 5}, {7, 6}};
        for (int[] p : white) {
            add(corner, -1, p);
        }
        for (int[] p : black) {
            add(corner, 1, p);
        }
        Stone last = new Stone();
        last.color = 1;
        last.point = new Point(8, 7);
        HashSet taken = new HashSet();
        corner.play(last, taken);
        assertEquals(2, taken.size());
        assertFalse(corner.stoneToChain.containsKey(new Point(7, 8)));
        assertFalse(corner.stoneToChain.containsKey(new Point(8, 8)));
        assertFalse(corner.stoneToChain.containsKey(new Point(8, 6)));
    }

    private static void add(Game game, int color, int[] p) {
        Stone stone = new Stone();
        stone.color = (byte) color;
        stone.point = new Point(p[0], p[1]);
        game.addStone(stone);
    }

    @Test
    public void refusesSuicideButAllowsACapturingMoveWithoutLiberties() {
        play(1, 1, 0);
        play(1, 0, 1);
        game.currentColor = -1;
        assertFalse(game.isLegalMove(new Point(0, 0)));
        play(-1, 0, 0);
        assertFalse(occupied(0, 0));
        assertEquals(2, game.history.size());
    }

    @Test
    public void refusesTheImmediateKoRecapture() {
        // black: (1,0) (0,1) (1,2); white: (2,0) (3,1) (2,2) (1,1); black takes at (2,1)
        play(1, 1, 0);
        play(1, 0, 1);
        play(1, 1, 2);
        play(-1, 2, 0);
        play(-1, 3, 1);
        play(-1, 2, 2);
        play(-1, 1, 1);
        assertEquals(1, play(1, 2, 1).size());
        MoveRecord ko = game.history.get(game.history.cursor);
        assertNotNull(ko.koPoint);
        assertEquals(new Point(1, 1), ko.koPoint);
        game.currentColor = -1;
        assertFalse(game.isLegalMove(new Point(1, 1)));
        assertTrue(play(-1, 1, 1).isEmpty());
        assertFalse(occupied(1, 1));
    }

    @Test
    public void historyCursorStepsBackAndANewMoveOverwritesWhatFollows() {
        play(1, 2, 2);
        play(-1, 3, 3);
        game.history.cursor--;
        assertEquals(-1, game.colorToPlay());
        play(-1, 4, 4);
        assertEquals(2, game.history.size());
        assertEquals(new Point(4, 4), game.history.get(1).stone.point);
        game.history.clear();
        assertEquals(1, game.colorToPlay());
        assertNull(game.result);
    }
}
