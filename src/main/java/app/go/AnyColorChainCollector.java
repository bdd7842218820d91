/*
 * Visitor that adds the chain on a visited point to the result set, whatever colour is passed.
 * Empty points add nothing, and a chain reached from several points appears once.
 */
package app.go;

import java.util.LinkedHashSet;

public final class AnyColorChainCollector implements Game.StoneVisitor<Chain> {
    public final Game game;

    public AnyColorChainCollector(Game game) {
        this.game = game;
    }

    @Override
    public final void visit(LinkedHashSet stonesNeighboringPoints, Point currentPoint, Byte color) {
        if (this.game.stoneToChain.containsKey(currentPoint)) {
            stonesNeighboringPoints.add(this.game.stoneToChain.get(currentPoint));
        }
    }
}
