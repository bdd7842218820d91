/*
 * Represents one group of same-coloured stones together with the set of its liberties, and Game
 * fills and updates both sets as stones are added, merged and captured. clone copies both sets
 * entry by entry through Stone.clone and Point.copy, so the copy can be changed on its own.
 */
package app.go;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Keeps Object's equals and hashCode, so chains are told apart by identity in Game's sets and
 * maps.
 */
public final class Chain implements Cloneable, Serializable {
    public final byte color;
    public LinkedHashSet stones;
    public LinkedHashSet liberties;

    public Chain(byte color) {
        this.color = color;
        this.stones = new LinkedHashSet();
        this.liberties = new LinkedHashSet();
    }

    @Override
    public final Chain clone() throws CloneNotSupportedException {
        Chain chain = (Chain) super.clone();
        chain.stones = new LinkedHashSet();
        Iterator it = this.stones.iterator();
        while (it.hasNext()) {
            chain.stones.add(((Stone) it.next()).clone());
        }
        chain.liberties = new LinkedHashSet();
        Iterator it2 = this.liberties.iterator();
        while (it2.hasNext()) {
            chain.liberties.add(((Point) it2.next()).copy());
        }
        return chain;
    }

    /**
     * True only when the given point is the sole liberty, so a stone there removes the chain's
     * last one; a chain with liberties {p, q} gives false for p.
     */
    public final boolean hasSingleLiberty(Point point) {
        return liberties.size() == 1 && liberties.contains(point);
    }

    @Override
    public final String toString() {
        // hashCode here is the identity hash, which tells apart chains with equal contents.
        return "Chain{" + hashCode() + " mColor=" + color + ", mStones=" + stones + ", mLiberties=" + liberties + '}';
    }
}
