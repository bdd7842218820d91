/*
 * Visitor that adds the chain on a visited point only when its colour equals the requested one;
 * Game.adjacentChains finds friendly or opposing neighbours this way.
 */
package app.go;

import java.util.LinkedHashSet;

public final class SameColorChainCollector implements Game.StoneVisitor<Chain> {
    public final Game game;

    public SameColorChainCollector(Game game) {
        this.game = game;
    }

    @Override
    public final void visit(LinkedHashSet chainsAroundStone, Point currentPoint, Byte color) {
        // A null colour, as visitSurrounding passes, never matches, so nothing is added then.
        if (this.game.stoneToChain.containsKey(currentPoint) && Byte.valueOf(((Chain) this.game.stoneToChain.get(currentPoint)).color) == color) {
            chainsAroundStone.add(this.game.stoneToChain.get(currentPoint));
        }
    }
}
