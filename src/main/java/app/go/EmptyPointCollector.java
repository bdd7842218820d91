/*
 * Visitor that adds the visited point itself when stoneToChain has no entry for it, ignoring
 * colour; Game.adjacentEmptyPoints collects a stone's free neighbours this way.
 */
package app.go;

import java.util.LinkedHashSet;

public final class EmptyPointCollector implements Game.StoneVisitor<Point> {
    public final Game game;

    public EmptyPointCollector(Game game) {
        this.game = game;
    }

    @Override
    public final void visit(LinkedHashSet freePointsNeighboringPoint, Point anyPoint, Byte color) {
        if (!this.game.stoneToChain.containsKey(anyPoint)) {
            freePointsNeighboringPoint.add(anyPoint);
        }
    }
}
