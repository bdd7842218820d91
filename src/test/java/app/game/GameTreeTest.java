package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.go.Point;
import app.go.Stone;
import app.sgf.SgfGame;
import app.sgf.SgfNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game tree behind the board: moves, navigation and setup stones. */
@RunWith(RobolectricTestRunner.class)
public class GameTreeTest {
    /** What the engine side hears: "reset", "B E5"-style moves and whole positions. */
    static final class Heard implements MoveListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onReset() {
            events.add("reset");
        }

        @Override
        public void onMove(Stone move, boolean silent) {
            events.add((move.isBlack() ? "B " : "W ") + move.point.x + "," + move.point.y);
        }

        @Override
        public void onMoves(ArrayList<Stone> moveList) {
            events.add("position " + moveList.size());
        }
    }

    private static GameController controller(Heard heard) {
        SgfGame sgf = new SgfGame();
        sgf.root = new SgfNode();
        sgf.addProperty("SZ", "9");
        GameController controller = new GameController(sgf);
        controller.moveListener = heard;
        return controller;
    }

    @Test
    public void placesStonesAndMovesThroughTheTree() {
        Heard heard = new Heard();
        GameController controller = controller(heard);
        assertTrue(controller.placeStone(new Point(4, 4), true));
        SgfNode first = controller.currentNode;
        assertFalse(controller.placeStone(new Point(4, 4), false));
        assertTrue(controller.placeStone(new Point(2, 6), false));
        SgfNode second = controller.currentNode;
        assertEquals(2, controller.board.stoneToChain.size());
        assertEquals(Arrays.asList("B 4,4", "W 2,6"), heard.events);

        // Back one move: the board is rebuilt from the root and heard as one position.
        heard.events.clear();
        controller.showNode(first);
        assertEquals(1, controller.board.stoneToChain.size());
        assertEquals(Arrays.asList("reset", "position 1"), heard.events);
        // Forward again, onto the same node.
        controller.goToNode(second);
        assertEquals(2, controller.board.stoneToChain.size());
        assertSame(second, controller.currentNode);

        // The same move again follows the existing node; another one opens a variation.
        controller.showNode(first);
        assertTrue(controller.placeStone(new Point(2, 6), false));
        assertSame(second, controller.currentNode);
        controller.showNode(first);
        assertTrue(controller.placeStone(new Point(6, 2), false));
        assertEquals(1, first.variations.size());

        controller.reloadTree();
        assertSame(first, controller.currentNode);
        assertEquals(1, controller.board.stoneToChain.size());
    }

    @Test
    public void setupStonesAreLoadedAndRemoved() {
        Heard heard = new Heard();
        GameController controller = controller(heard);
        SgfNode setup = new SgfNode(controller.game.root);
        setup.addProperty("AB", "dd");
        setup.addProperty("AB", "ee");
        setup.addProperty("AW", "cc");
        controller.game.root.addChild(setup);

        controller.stepBack();
        assertSame(setup, controller.currentNode);
        assertEquals(3, controller.board.stoneToChain.size());
        assertEquals(Arrays.asList("reset", "position 3"), heard.events);

        controller.removeSetupStones(new ArrayList<>(Arrays.asList(new Point(3, 3), new Point(2, 2))));
        assertEquals("ee", setup.getProperty("AB"));
        assertEquals("", setup.getProperty("AW"));
        assertEquals(1, controller.board.stoneToChain.size());
        assertTrue(controller.board.stoneToChain.containsKey(new Point(4, 4)));
    }
}
