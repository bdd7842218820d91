package app.storage;

import app.go.Chain;
import app.go.Game;
import app.go.Point;
import app.go.Stone;
import app.sgf.SgfNode;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Go notation helpers: GTP vertices ("D4": column letter without I, row counted from the bottom)
 * to board points (x column, y row from the top) and back, SGF setup lists, and the branch
 * numbering of the game tree.
 */
public final class GoNotation {
    private static final String COLUMNS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";

    private GoNotation() {
    }

    /** "pass" gives (-1, -1) and "resign" (-3, -3). */
    public static Point toPoint(int boardSize, String vertex) {
        String v = vertex.trim().toUpperCase(Locale.ROOT);
        if ("PASS".equals(v)) {
            return new Point(-1, -1);
        }
        if ("RESIGN".equals(v)) {
            return new Point(-3, -3);
        }
        return new Point(COLUMNS.indexOf(v.charAt(0)), boardSize - Integer.parseInt(v.substring(1)));
    }

    public static String toCoordinate(Point point, int boardSize) {
        if (point.x == -1) {
            return "pass";
        }
        if (point.x == -3) {
            return "resign";
        }
        return COLUMNS.charAt(point.x) + String.valueOf(boardSize - point.y);
    }

    /** Adds the stones of comma-joined SGF AB and AW lists: black 1, white -1. */
    public static void setPlayers(String black, String white, Game game) {
        addSetupStones(black, (byte) 1, game);
        addSetupStones(white, (byte) -1, game);
    }

    private static void addSetupStones(String values, byte color, Game game) {
        if (values == null || values.isEmpty()) {
            return;
        }
        for (String value : values.split(",")) {
            int[] xy = SgfNode.parseCoordinates(value);
            if (xy[0] < 0) {
                continue;
            }
            Stone stone = new Stone();
            stone.color = color;
            stone.point = new Point(xy[0], xy[1]);
            game.addStone(stone);
        }
    }

    /**
     * Gives every node of the side branch that starts at node the branch number as its mark, and
     * adds the branch's lane to branches: one slot per depth, flag at each depth the branch holds.
     */
    public static void markBranch(SgfNode node, ArrayList branches, int flag, int branchIndex) {
        ArrayList<Integer> lane = new ArrayList<>();
        branches.add(lane);
        markSubtree(node, lane, flag, branchIndex);
    }

    private static void markSubtree(SgfNode node, ArrayList<Integer> lane, int flag, int branchIndex) {
        for (; node != null; node = node.mainChild) {
            node.mark = branchIndex;
            while (lane.size() <= node.depth) {
                lane.add(0);
            }
            lane.set(node.depth, flag);
            for (SgfNode variation : node.variations) {
                markSubtree(variation, lane, flag, branchIndex);
            }
        }
    }

    /** A stone as log text, its colour and vertex: "Black D4". */
    public static String describeStone(Stone stone, int boardSize) {
        return (stone.isBlack() ? "Black " : "White ") + toCoordinate(stone.point, boardSize);
    }

    /** The board as log text: one row a line from the top, X black, O white, . empty. */
    public static StringBuilder formatBoard(Game board) {
        StringBuilder text = new StringBuilder();
        for (int y = 0; y < board.boardSize; y++) {
            for (int x = 0; x < board.boardSize; x++) {
                Chain chain = (Chain) board.stoneToChain.get(new Point(x, y));
                text.append(chain == null ? '.' : chain.color == 1 ? 'X' : 'O');
            }
            text.append('\n');
        }
        return text;
    }

    /** The moves played so far as log text, one a line: "1 Black D4". */
    public static StringBuilder formatMoves(Game board) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= board.history.cursor; i++) {
            text.append(i + 1).append(' ').append(describeStone(board.history.get(i).stone, board.boardSize)).append('\n');
        }
        return text;
    }

    /** A move's colour (1 black, -1 white) as a stone colour. */
    public static byte toStoneColor(int color) {
        return (byte) color;
    }
}
