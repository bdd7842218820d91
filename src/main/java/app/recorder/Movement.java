/*
 * A mutable record of one board change: a type code, whether it is the first play, separate stone
 * lists for plays, placements and deletions, and an optional highlighted stone. typeName turns the
 * code into a label, describe builds a multi-line log text, and toString gives a short form that
 * shows two of the lists only by size.
 */
package app.recorder;

import java.util.ArrayList;

import app.go.Stone;
import app.storage.GoNotation;
import kotlin.jvm.internal.Intrinsics;

public final class Movement {
    public int type = 0;
    public boolean isFirstPlay = false;
    public final ArrayList<Stone> playStones = new ArrayList<>();
    public final ArrayList<Stone> placeStones = new ArrayList<>();
    public Stone highlightStone = null;
    public final ArrayList<Stone> deleteStones = new ArrayList<>();

    public final String typeName() {
        // A type of 1 gives Place and 2 gives Delete; 0 and any other value give Play.
        if (type != 1) {
            return type != 2 ? "Play" : "Delete";
        }
        return "Place";
    }

    public final String describe(int indent) {
        StringBuilder builder = new StringBuilder();
        builder.append("Movement:\n");
        builder.append("    Name: ".concat(typeName()));
        builder.append("\n    Stones:\n");
        // Only one list is printed: plays if not empty, else placements if not empty, else
        // deletions, which may also be empty.
        ArrayList<Stone> stones = playStones;
        if (stones.isEmpty()) {
            ArrayList<Stone> layer = placeStones;
            stones = !layer.isEmpty() ? layer : deleteStones;
        }
        for (Stone stone : stones) {
            // indent is passed on to GoNotation.describeStone; the fixed run of spaces is added in
            // front either way.
            builder.append("           " + GoNotation.describeStone(stone, indent));
            builder.append('\n');
        }
        Stone highlight = highlightStone;
        if (highlight != null) {
            // The highlight stone is printed after the list whether or not that list was empty.
            builder.append("           " + GoNotation.describeStone(highlight, indent));
            builder.append('\n');
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    @Override
    public final String toString() {
        int moveType = type;
        boolean first = isFirstPlay;
        ArrayList<Stone> plays = playStones;
        int captures = placeStones.size();
        Stone starPoint = highlightStone;
        int liberties = deleteStones.size();
        // Only playStones is printed in full; placeStones and deleteStones appear as their sizes,
        // though they are labelled with the list names.
        return "Movement(type=" + moveType + ", isFirstPlay=" + first + ", playStones=" + plays + ", placeStones=" + captures + ", highlightStone=" + starPoint + ", deleteStones=" + liberties + ")";
    }
}
