/*
 * Visitor that puts the chain occupying a visited point into the set and ignores the required
 * colour. Empty points add nothing, and duplicates collapse in the set.
 */
package app.go;

import java.util.LinkedHashSet;

public final class ChainCollector implements Game.StoneVisitor<Chain> {
    public final Game game;

    public ChainCollector(Game game) {
        this.game = game;
    }

    @Override
    public final void visit(LinkedHashSet chains, Point currentPoint, Byte requiredStoneColor) {
        if (this.game.stoneToChain.containsKey(currentPoint)) {
            chains.add(this.game.stoneToChain.get(currentPoint));
        }
    }
}
