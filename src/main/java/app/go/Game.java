/*
 * Keeps a Go board as a set of chains plus a map from each occupied point to its chain, along with
 * a move history that has a cursor. play resolves a move in order: ko check, capture of opponent
 * chains whose last liberty is the point, ko detection, suicide check, then addStone merges
 * friendly chains and fixes liberties before the move is recorded. isLegalMove and colorToPlay
 * read the record under the history cursor, so moving the cursor changes the ko point and the side
 * to move. Neighbour scans go through NeighborFinder with StoneVisitor callbacks that read
 * stoneToChain. clone rebuilds chains, map and history so that the copy shares no Chain object
 * with the original.
 */
package app.go;

import util.StoneColors;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Game implements Cloneable, Serializable {
    public final NodeProperties properties = new NodeProperties();
    public GameResult result;
    public final int boardSize;
    public final float komi;
    public final int handicap;
    /**
     * 0 means no override, and colorToPlay then derives the side from the history; any other value
     * is returned as is.
     */
    public byte currentColor = 0;
    /**
     * Live chains on the board. Membership is by identity, and captured chains are removed from
     * here.
     */
    public LinkedHashSet chains = new LinkedHashSet();
    /**
     * Maps each occupied Point to its Chain, and a missing key is what the collectors and
     * isLegalMove treat as an empty point. Lookups use newly built Point objects, so they depend
     * on Point's own equals and hashCode.
     */
    public LinkedHashMap stoneToChain = new LinkedHashMap();
    /**
     * The record at the cursor is the last move of the current position. HistoryList.add writes
     * just after the cursor, so a move played after rewinding overwrites the later record in
     * place.
     */
    public HistoryList<MoveRecord> history = new HistoryList<>();

    public Game() {
        // Defaults to komi 7.5 on a 19 by 19 board with no handicap.
        this(7.5f, 19, 0);
    }

    public Game(float komi, int boardSize, int handicap) {
        this.boardSize = boardSize;
        this.komi = komi;
        this.handicap = handicap;
    }

    /**
     * Does nothing when the point is the ko point of the current record. Captured chains go into
     * capturedChains, which is also stored in the new move record; it should start empty, because
     * the ko test counts its entries.
     */
    public final void play(Stone stone, HashSet capturedChains) {
        Point point = stone.point;
        HistoryList historyList = this.history;
        int i = historyList.cursor;
        // An empty history or a cursor of -1 gives no record, and then no ko restriction applies.
        MoveRecord moveRecord = (i < 0 || i >= historyList.size()) ? null : (MoveRecord) this.history.get(this.history.cursor);
        if (moveRecord == null || moveRecord.koPoint == null || !moveRecord.koPoint.equals(point)) {
            Iterator it = adjacentChains(stone.point, StoneColors.opposite(stone.color)).iterator();
            while (it.hasNext()) {
                Chain next = (Chain) it.next();
                // The opponent chain's only liberty is the point being played, so it is captured
                // before the stone is added.
                if (next.hasSingleLiberty(stone.point)) {
                    capturedChains.add(next);
                    Iterator it2 = next.stones.iterator();
                    while (it2.hasNext()) {
                        Stone nextStone = (Stone) it2.next();
                        // Clearing the point from stoneToChain makes it empty for the scans below;
                        // restoreLiberties then gives it back as a liberty to the mover's chains
                        // that touch it.
                        this.stoneToChain.remove(nextStone.point);
                        restoreLiberties(nextStone);
                    }
                    chains.remove(next);
                }
            }
            LinkedHashSet friendChainsAroundStone = adjacentChains(stone.point, stone.color);
            // Computed after the captures, so a captured neighbour now counts as an empty point.
            LinkedHashSet emptyPointsAroundStone = adjacentEmptyPoints(stone.point);
            // A lone stone that captures exactly one single stone marks the captured point as ko
            Chain capturedChain;
            int koP;
            if (friendChainsAroundStone.isEmpty() && 1 == emptyPointsAroundStone.size() && capturedChains.size() == 1
                    && (capturedChain = (Chain) capturedChains.iterator().next()).stones.size() == 1) {
                Point capturedPoint = ((Stone) capturedChain.stones.iterator().next()).point;
                // Packs the point into one int: on a 19 board (3,4) gives 4*19+3 = 79, decoded
                // below as 79 % 19 = 3 and 79 / 19 = 4.
                koP = capturedPoint.y * boardSize + capturedPoint.x;
            } else {
                koP = -1;
            }
            // A capture always leaves the captured point as an empty neighbour, so this test fails
            // only for a move that captured nothing; such a move is neither placed nor recorded.
            if (!isSuicide(stone)) {
                addStone(stone);
                MoveRecord moveRecord2 = new MoveRecord(stone, capturedChains);
                if (koP != -1) {
                    moveRecord2.koPoint = new Point(koP % boardSize, koP / boardSize);
                }
                // Advances the cursor to the new record, so isLegalMove and colorToPlay now read
                // it.
                history.add(moveRecord2);
            }
        }
    }

    /**
     * Gives the point of a removed stone back as a liberty to each adjacent chain of the opposite
     * colour; in play those are the capturing side's chains.
     */
    public final void restoreLiberties(Stone stone) {
        for (Chain chain : (LinkedHashSet<Chain>) adjacentChains(stone.point, StoneColors.opposite(stone.color))) {
            chain.liberties.add(stone.point);
        }
    }

    /**
     * Scans the up to four orthogonal neighbours (limit 1) and counts each chain of the given
     * colour once, even if it touches several of them.
     */
    public final LinkedHashSet adjacentChains(Point location, byte color) {
        return NeighborFinder.visitOrthogonal(new SameColorChainCollector(this), location, color, this.boardSize, 1);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies scalar fields and references; the collections are then replaced
        // below.
        Game cloned = (Game) super.clone();
        cloned.chains = new LinkedHashSet();
        cloned.stoneToChain = new LinkedHashMap();
        // Maps each old chain to its clone, so stoneToChain and the history point at the same
        // cloned instances that fill cloned.chains.
        LinkedHashMap clonedChainsRefMap = new LinkedHashMap();
        for (Chain value : (LinkedHashSet<Chain>) chains) {
            Chain cloneChain = value.clone();
            clonedChainsRefMap.put(value, cloneChain);
            cloned.chains.add(cloneChain);
        }
        for (Map.Entry entry : (Set<Map.Entry>) stoneToChain.entrySet()) {
            Chain localChain = (Chain) entry.getValue();
            Chain cloneChain2 = (Chain) clonedChainsRefMap.get(localChain);
            // A chain missing from chains gets a separate clone here, one per map entry.
            if (cloneChain2 == null) {
                cloneChain2 = localChain.clone();
            }
            cloned.stoneToChain.put(((Point) entry.getKey()).copy(), cloneChain2);
        }
        cloned.history = new HistoryList<>();
        // Copies every stored record, including any that lie past the cursor.
        for (MoveRecord moveRecord2 : history) {
            LinkedHashSet chains2 = new LinkedHashSet();
            Iterator it2 = moveRecord2.captured.iterator();
            while (it2.hasNext()) {
                Chain chain2 = (Chain) it2.next();
                Chain cloneChain3 = (Chain) clonedChainsRefMap.get(chain2);
                if (cloneChain3 == null) {
                    // Captured chains were removed from chains, so they usually miss the map and
                    // get a fresh clone.
                    cloneChain3 = chain2.clone();
                }
                chains2.add(cloneChain3);
            }
            MoveRecord cloneMoveRecord = new MoveRecord(moveRecord2.stone.clone(), chains2);
            if (moveRecord2.koPoint != null) {
                cloneMoveRecord.koPoint = moveRecord2.koPoint.copy();
            }
            cloned.history.add(cloneMoveRecord);
        }
        // Adding each record moved the clone's cursor to the last one; copying the cursor here
        // restores the original's position.
        cloned.history.cursor = history.cursor;
        if (result != null) {
            cloned.result = new GameResult(result.winner, result.margin);
        }
        return cloned;
    }

    public final LinkedHashSet adjacentEmptyPoints(Point currentPoint) {
        EmptyPointCollector collector = new EmptyPointCollector(this);
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.addAll(NeighborFinder.visitOrthogonal(collector, currentPoint, null, this.boardSize, 1));
        return linkedHashSet;
    }

    public final byte colorToPlay() {
        byte b = this.currentColor;
        if (b != 0) {
            return b;
        }
        HistoryList historyList = this.history;
        int cursor = historyList.cursor;
        MoveRecord node = (cursor < 0 || cursor >= historyList.size()) ? null : (MoveRecord) this.history.get(this.history.cursor);
        // Before any move the side to move is 1, or -1 when there is a handicap; after a move it
        // is the opposite of the colour at the cursor.
        if (node == null) {
            return this.handicap == 0 ? (byte) 1 : (byte) -1;
        }
        return StoneColors.opposite(node.stone.color);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Game.class != obj.getClass()) {
            return false;
        }
        Game oLuGo = (Game) obj;
        // Only boardSize and chains count. Since Chain keeps Object's equals, two games match only
        // if they hold the very same Chain objects or both have none, so a clone with stones
        // differs from its source.
        return this.boardSize == oLuGo.boardSize && Objects.equals(this.chains, oLuGo.chains);
    }

    public final void addStone(Stone stoneToPlace) {
        Iterator it = adjacentChains(stoneToPlace.point, stoneToPlace.color).iterator();
        // The first adjacent friendly chain absorbs the stone and every other adjacent friendly
        // chain; with none, a new chain is registered.
        Chain chainOfStone = !it.hasNext() ? null : (Chain) it.next();
        if (chainOfStone == null) {
            chainOfStone = new Chain(stoneToPlace.color);
            chains.add(chainOfStone);
        }
        // Example: a stone joining chains A and B keeps A, moves B's stones and liberties into it,
        // points B's stones at A and drops B.
        while (it.hasNext()) {
            Chain s = (Chain) it.next();
            if (chainOfStone.color != s.color) {
                throw new IllegalArgumentException("Can not merge chain of color " + ((int) s.color) + " to chain of color " + ((int) chainOfStone.color));
            }
            chainOfStone.stones.addAll(s.stones);
            chainOfStone.liberties.addAll(s.liberties);
            Iterator it2 = s.stones.iterator();
            while (it2.hasNext()) {
                Stone stone = (Stone) it2.next();
                stoneToChain.put(stone.point, chainOfStone);
            }
            chains.remove(s);
        }
        LinkedHashSet noChainPoints = adjacentEmptyPoints(stoneToPlace.point);
        if (chainOfStone.color != stoneToPlace.color) {
            throw new IllegalArgumentException("Can not add stone of color " + ((int) stoneToPlace.color) + " to chain of color " + ((int) chainOfStone.color));
        }
        // The point was a liberty of the merged chains and is now occupied.
        chainOfStone.liberties.remove(stoneToPlace.point);
        // Added after the merge, so the liberties of all merged chains and the new stone's empty
        // neighbours end up in one set.
        chainOfStone.liberties.addAll(noChainPoints);
        chainOfStone.stones.add(stoneToPlace);
        // Opponent chains next to the stone lose this point as a liberty.
        for (Chain chain : (LinkedHashSet<Chain>) adjacentChains(stoneToPlace.point, StoneColors.opposite(stoneToPlace.color))) {
            chain.liberties.remove(stoneToPlace.point);
        }
        this.stoneToChain.put(stoneToPlace.point, chainOfStone);
    }

    // A move is legal on a free point that is not the ko point and that is either no suicide or captures a chain
    public final boolean isLegalMove(Point possibleStonePoint) {
        // Occupied points are never legal.
        if (this.stoneToChain.containsKey(possibleStonePoint)) {
            return false;
        }
        HistoryList historyList = this.history;
        int i = historyList.cursor;
        MoveRecord lastMoveRecord = (i < 0 || i >= historyList.size()) ? null : (MoveRecord) this.history.get(this.history.cursor);
        if (lastMoveRecord != null && lastMoveRecord.koPoint != null && lastMoveRecord.koPoint.equals(possibleStonePoint)) {
            return false;
        }
        // A trial stone in the colour to move; the board itself is not changed.
        Stone stone = new Stone();
        stone.point = possibleStonePoint;
        byte b = this.currentColor;
        if (b == 0) {
            b = colorToPlay();
        }
        stone.color = b;
        // isSuicide judges the board before any capture, so a filling move that takes an opponent
        // chain's last liberty is still legal.
        if (isSuicide(stone)) {
            byte l = StoneColors.opposite(stone.color);
            Iterator it = adjacentChains(stone.point, l).iterator();
            boolean capturesChain = false;
            while (it.hasNext()) {
                Chain opponentChain = (Chain) it.next();
                if (opponentChain.hasSingleLiberty(stone.point)) {
                    capturesChain = true;
                    break;
                }
            }
            return capturesChain;
        }
        return true;
    }

    // Suicide: no free neighbour and every friendly chain beside the stone loses its last liberty
    public final boolean isSuicide(Stone stone) {
        // Any friendly neighbour with another liberty keeps the stone alive and ends the scan;
        // otherwise the result rests on free neighbours alone, with captures not considered.
        Iterator it = adjacentChains(stone.point, stone.color).iterator();
        while (it.hasNext()) {
            Chain chain = (Chain) it.next();
            if (!chain.hasSingleLiberty(stone.point)) {
                return false;
            }
        }
        return adjacentEmptyPoints(stone.point).size() == 0;
    }

    @Override
    public final int hashCode() {
        LinkedHashSet linkedHashSet = this.chains;
        // Uses the same two fields as equals, with 31 as the multiplier.
        return ((linkedHashSet != null ? linkedHashSet.hashCode() : 0) * 31) + this.boardSize;
    }

    @Override
    public final String toString() {
        return "Game{mHistory=" + this.history + ", mBoardSize=" + this.boardSize + ", mKomi=" + this.komi + ", mHandicap=" + this.handicap + ", mGameResult=" + this.result + "}";
    }

    /**
     * Static helpers that call a StoneVisitor on board points near a location, skip coordinates
     * off the board and return the set the visitor filled.
     */
    public static final class NeighborFinder<T> {
        // Visits the points up to two steps away on both axes, in each of the four diagonal quadrants
        public static LinkedHashSet visitSurrounding(StoneVisitor neighborFinder, Point location, int boardSize) {
            // Offsets run 1 and 2 on both axes, so points on the same row or column are never
            // visited; at corner (0,0) only (1,1), (1,2), (2,1) and (2,2) remain. The colour
            // passed is always null.
            LinkedHashSet results = new LinkedHashSet();
            for (int i = 1; i <= 2; i++) {
                for (int j = 1; j <= 2; j++) {
                    if (location.x - i > -1 && location.y - j > -1) {
                        neighborFinder.visit(results, new Point(location.x - i, location.y - j), null);
                    }
                }
            }
            for (int i = 1; i <= 2; i++) {
                for (int j = 1; j <= 2; j++) {
                    if (location.x + i < boardSize && location.y - j > -1) {
                        neighborFinder.visit(results, new Point(location.x + i, location.y - j), null);
                    }
                }
            }
            for (int i = 1; i <= 2; i++) {
                for (int j = 1; j <= 2; j++) {
                    if (location.x - i > -1 && location.y + j < boardSize) {
                        neighborFinder.visit(results, new Point(location.x - i, location.y + j), null);
                    }
                }
            }
            for (int i = 1; i <= 2; i++) {
                for (int j = 1; j <= 2; j++) {
                    if (location.x + i < boardSize && location.y + j < boardSize) {
                        neighborFinder.visit(results, new Point(location.x + i, location.y + j), null);
                    }
                }
            }
            return results;
        }

        // Visits the points up to limit steps away along the row and the column
        public static LinkedHashSet visitOrthogonal(StoneVisitor neighborFinder, Point point, Byte color, int boardSize, int limit) {
            LinkedHashSet results = new LinkedHashSet();
            // Scans left, right, up, then down. Game's callers pass limit 1, which gives at most
            // four points, and two at a corner such as (0,0).
            for (int i = 1; i <= limit; i++) {
                if (point.x - i > -1) {
                    neighborFinder.visit(results, new Point(point.x - i, point.y), color);
                }
            }
            for (int i = 1; i <= limit; i++) {
                if (point.x + i < boardSize) {
                    neighborFinder.visit(results, new Point(point.x + i, point.y), color);
                }
            }
            for (int i = 1; i <= limit; i++) {
                if (point.y - i > -1) {
                    neighborFinder.visit(results, new Point(point.x, point.y - i), color);
                }
            }
            for (int i = 1; i <= limit; i++) {
                if (point.y + i < boardSize) {
                    neighborFinder.visit(results, new Point(point.x, point.y + i), color);
                }
            }
            return results;
        }
    }

    /**
     * The visitor decides what one point adds to the set; the set drops duplicates, so a chain
     * seen from several points appears once.
     */
    public interface StoneVisitor<T> {
        void visit(LinkedHashSet chainsAroundStone, Point currentPoint, Byte requiredStoneColor);
    }

    /** A move counter that GameController.resetBoard sets back to 0 with the board. */
    public int moveCount;
}
