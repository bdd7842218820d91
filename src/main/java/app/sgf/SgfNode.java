package app.sgf;

import java.util.Objects;
import java.util.TreeSet;

/**
 * One node of the game tree. The main line goes through mainChild; other children are kept in
 * variations, ordered by variationIndex (the main child has 0). Equal nodes have equal properties
 * and equal subtrees.
 */
public final class SgfNode extends SgfPropertyHolder implements Comparable<SgfNode> {
    public SgfNode parent;
    public SgfNode mainChild;
    public final TreeSet<SgfNode> variations = new TreeSet<>();
    public int variationIndex = -1;
    public int moveNumber;
    public int moveIndex;
    public int nodeNumber;
    public int depth;
    public int mark;

    public SgfNode() {
    }

    /** Links the node to its parent without adding it as a child; addChild does that. */
    public SgfNode(SgfNode parent) {
        this.parent = parent;
    }

    /**
     * SGF point value of a column and row, lowercase as written in files: {3, 15} gives "dp".
     */
    public static String formatCoordinates(int[] point) {
        return (letterByIndex.get(point[0]) + letterByIndex.get(point[1])).toLowerCase();
    }

    /**
     * Column and row of an SGF point value. A pass ("", "tt" or "zz") and any value that is not two
     * letters give {-1, -1}.
     */
    public static int[] parseCoordinates(String value) {
        if (value == null || value.length() != 2 || "tt".equals(value) || "zz".equals(value)) {
            return new int[]{-1, -1};
        }
        Integer x = indexByLetter.get(value.substring(0, 1).toUpperCase());
        Integer y = indexByLetter.get(value.substring(1, 2).toUpperCase());
        if (x == null || y == null) {
            return new int[]{-1, -1};
        }
        return new int[]{x, y};
    }

    public final SgfNode getParent() {
        return parent;
    }

    public final void setLink(SgfNode parent) {
        this.parent = parent;
    }

    /** The first child becomes the main child; later ones are variations numbered from 1. */
    public final void addChild(SgfNode child) {
        child.setLink(this);
        if (mainChild == null) {
            mainChild = child;
            child.variationIndex = 0;
        } else {
            child.variationIndex = variations.isEmpty() ? 1 : variations.last().variationIndex + 1;
            variations.add(child);
        }
    }

    public final SgfNode getNextNode() {
        return mainChild;
    }

    public final boolean hasVariations() {
        return !variations.isEmpty();
    }

    public final boolean isMoveNode() {
        return properties.containsKey("B") || properties.containsKey("W");
    }

    public final boolean isSetupNode() {
        return properties.containsKey("AB") || properties.containsKey("AW") || properties.containsKey("AE");
    }

    public final boolean isEmptyNode() {
        return !isMoveNode() && !isSetupNode();
    }

    public final boolean isBlack() {
        return properties.containsKey("B");
    }

    /** The B or W value; "" for a pass or a node without a move. */
    public final String getMoveValue() {
        String value = isBlack() ? getProperty("B") : getProperty("W");
        return value == null ? "" : value;
    }

    @Override
    public final int compareTo(SgfNode other) {
        int order = Integer.compare(variationIndex, other.variationIndex);
        return order != 0 || this == other ? order
                : Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        SgfNode other = (SgfNode) o;
        return Objects.equals(mainChild, other.mainChild) && variations.size() == other.variations.size()
                && new java.util.ArrayList<>(variations).equals(new java.util.ArrayList<>(other.variations));
    }

    @Override
    public final int hashCode() {
        return 31 * (31 * super.hashCode() + Objects.hashCode(mainChild)) + variations.size();
    }

    @Override
    public final String toString() {
        return "SgfNode{" + properties + '}';
    }

    public final boolean isWhite() {
        return properties.containsKey("W");
    }
}
