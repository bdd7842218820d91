/*
 * A value holder for stone detection boxes split into four lists: empty points, black stones,
 * white stones and unknown ones. Equality, hashing and toString follow data-class rules over those
 * four lists in that order, and count returns the sum of their sizes.
 */
package app.recorder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class StoneResult {

    /**
     * The constructor stores the lists as given without copying, so later changes by the caller
     * show up in count, equality and hash.
     */
    public final ArrayList<BoxResult> empties;
    public final ArrayList<BoxResult> blacks;
    public final ArrayList<BoxResult> whites;
    public final ArrayList<BoxResult> unknowns;

    public StoneResult(ArrayList<BoxResult> empties, ArrayList<BoxResult> blacks, ArrayList<BoxResult> whites, ArrayList<BoxResult> unknowns) {
        this.empties = empties;
        this.blacks = blacks;
        this.whites = whites;
        this.unknowns = unknowns;
    }

    public final int count() {
        // For example, 300 empty, 30 black, 29 white and 2 unknown give 361, the number of points
        // on a 19x19 board.
        return this.empties.size() + this.blacks.size() + this.whites.size() + this.unknowns.size();
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise each list is compared in field order
        // with the null-safe Intrinsics.areEqual, and the first mismatch returns false.
        if (this != obj) {
            if (!(obj instanceof StoneResult)) {
                return false;
            }
            StoneResult stoneResult = (StoneResult) obj;
            if (!Intrinsics.areEqual(this.empties, stoneResult.empties)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.blacks, stoneResult.blacks)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.whites, stoneResult.whites)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.unknowns, stoneResult.unknowns)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The four list hashes are folded with multiplier 31 in field order, so equal lists give
        // equal hashes, as equals requires.
        return (((((this.empties.hashCode() * 31) + this.blacks.hashCode()) * 31) + this.whites.hashCode()) * 31) + this.unknowns.hashCode();
    }

    @Override
    public final String toString() {
        return "StoneResult(empties=" + this.empties + ", blacks=" + this.blacks + ", whites=" + this.whites + ", unknowns=" + this.unknowns + ')';
    }
}
