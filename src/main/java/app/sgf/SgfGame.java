/*
 * Holds the game-level SGF properties together with a tree of SgfNode objects hung from root, and
 * turns both into SGF text. normalizeTree prepares the tree for use: it supplies a root, wraps a
 * root that holds a move in a new node, and numbers every node through assignNodeNumbers. It then
 * marks the line ending at the last move or setup node and hands each branch off that line to
 * GoNotation.markBranch. findLastMoveNode reads from root, so callers need root set, which
 * normalizeTree ensures. Board size, komi and ruleset come from the SZ, KM and RU properties, with
 * fallbacks when they are absent or unparseable.
 */
package app.sgf;

import app.storage.GoNotation;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

public final class SgfGame extends SgfPropertyHolder {
    public SgfNode root;

    public SgfGame() {
    }

    /**
     * Walks the tree depth first. Each node gets its depth, and each move node gets a moveIndex,
     * the count of move nodes from the top of the walk, plus a displayed moveNumber. That number
     * comes from the node's own MN property when positive, else from previousNumber passed down
     * the main line, else -1. Example: a move with MN[5] gets 5, and its main children without MN
     * get 6, then 7. A variation child starts with previousNumber 0, so it gets -1 unless it has
     * its own MN. A non-move node passes 0 down, which also resets the count.
     */
    public static void assignNodeNumbers(SgfNode node, int moveNumber, int depth, int previousNumber) {
        int nextNumber;
        if (node.isMoveNode()) {
            try {
                String mnValue = node.properties.get("MN");
                if (mnValue != null) {
                    nextNumber = Integer.parseInt(mnValue);
                } else {
                    nextNumber = -1;
                }
            } catch (Exception e) {
                nextNumber = -1;
            }

            if (nextNumber > 0) {
                node.moveNumber = nextNumber;
                nextNumber++;
            } else if (previousNumber > 0) {
                node.moveNumber = previousNumber;
                nextNumber = previousNumber + 1;
            } else {
                node.moveNumber = -1;
                nextNumber = 0;
            }
            node.moveIndex = moveNumber;
            moveNumber++;
        } else {
            nextNumber = 0;
        }

        node.depth = depth;
        int childDepth = depth + 1;
        SgfNode child = node.mainChild;
        if (child != null) {
            assignNodeNumbers(child, moveNumber, childDepth, nextNumber);
        }

        if (node.hasVariations()) {
            for (SgfNode variation : (TreeSet<SgfNode>) node.variations) {
                // Variations get the same move index and depth as the main child but restart the
                // displayed number.
                assignNodeNumbers(variation, moveNumber, childDepth, 0);
            }
        }

    }

    public static float parseFloatOr(String text, float defaultValue) {
        // Null or empty text returns the default without trying to parse.
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        } else {
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    public static void appendNodes(SgfNode node, StringBuilder builder) {
        if (node == null) {
            return;
        }
        HashMap<String, String> prop = node.properties;
        // A node with no properties writes no ';' but still writes its newline and its children.
        if (!prop.isEmpty()) {
            builder.append(";");
        }

        // Properties come out in HashMap iteration order, so their order in the text is not fixed.
        for (Map.Entry<String, String> entry : prop.entrySet()) {
            String propertyName = entry.getKey();
            String propertyValue = entry.getValue();
            if (!"AB".equals(propertyName) && !"AW".equals(propertyName) && !"AE".equals(propertyName)) {
                builder.append(propertyName).append("[").append(propertyValue).append("]");
                continue;
            }

            // Setup stones are stored comma separated but written as one value each
            String[] values = propertyValue.split(",");
            builder.append(propertyName);
            for (String value : values) {
                builder.append("[");
                builder.append(value);
                builder.append("]");
            }
        }
        builder.append("\n");

        // With variations, the main child and each variation are wrapped in their own parentheses,
        // main child first; without them, the main child simply continues the sequence.
        if (node.hasVariations()) {
            builder.append("(");
            appendNodes(node.mainChild, builder);
            builder.append(")");
            builder.append("\n");

            for (SgfNode variation : (TreeSet<SgfNode>) node.variations) {
                builder.append("(");
                appendNodes(variation, builder);
                builder.append(")");
                builder.append("\n");
            }
        } else {
            SgfNode child = node.mainChild;
            if (child != null) {
                appendNodes(child, builder);
            }
        }
    }

    public final int getBoardSize() {
        String boardSizeProperty = getProperty("SZ");
        // The default of 19 covers both a missing SZ and an unparseable one such as "19:19".
        int size = 19;
        if (TextUtils.isEmpty(boardSizeProperty)) {
            return size;
        } else {
            try {
                size = Integer.parseInt(boardSizeProperty);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return size;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            } else {
                SgfGame sgfGame = (SgfGame) o;
                // Equal only when the game properties match and the root trees are equal, two null
                // roots included.
                return Objects.equals(this.root, sgfGame.root);
            }
        } else {
            return false;
        }
    }

    public final String toSgfString() {
        StringBuilder builder = new StringBuilder("(");
        HashMap<String, String> prop = this.properties;
        if (!prop.isEmpty()) {
            builder.append(";");
        }

        for (Map.Entry<String, String> entry : prop.entrySet()) {
            String propertyName = entry.getKey();
            String propertyValue = entry.getValue();
            if (!"AB".equals(propertyName) && !"AW".equals(propertyName) && !"AE".equals(propertyName)) {
                builder.append(propertyName).append("[").append(propertyValue).append("]");
                continue;
            }

            String[] values = propertyValue.split(",");
            builder.append(propertyName);
            for (String value : values) {
                builder.append("[");
                builder.append(value);
                builder.append("]");
            }
        }

        // Any failure while writing the nodes is printed and swallowed, so the text written so far
        // is still closed with ')'.
        try {
            appendNodes(this.root, builder);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return builder.append(")").toString();
    }

    public final float getKomi() {
        // A missing or unparseable KM gives 7.5. After that, the exact values 375 and 750 are read
        // as 7.5, and 325 and 650 as 6.5; any other value is returned as parsed.
        float kmProperty = parseFloatOr(getProperty("KM"), 7.5F);
        if (kmProperty == 375.0F || kmProperty == 750.0F) {
            return 7.5F;
        }
        if (kmProperty == 325.0F || kmProperty == 650.0F) {
            return 6.5F;
        }
        return kmProperty;
    }

    /**
     * Follows getNextNode from root and keeps the last node that is a move or setup node,
     * returning null if there is none. root must not be null.
     */
    public final SgfNode findLastMoveNode() {
        SgfNode node = this.root;
        SgfNode lastMoveNode = null;

        do {
            if (node.isMoveNode() || node.isSetupNode()) {
                lastMoveNode = node;
            }

            node = node.getNextNode();
        } while (node != null);

        return lastMoveNode;
    }

    @Override
    public final int hashCode() {
        int subHashCode = super.hashCode();
        int rootHashCode = this.root != null ? this.root.hashCode() : 0;
        // A null root contributes 0, consistent with equals treating two null roots as equal.
        return 31 * subHashCode + rootHashCode;
    }

    public final String getRulesetName() {
        String rulePropertyValue = this.getProperty("RU");
        // Matching is case sensitive. "cn" and "zh" give chinese, "jp" gives japanese, and an
        // empty or missing value gives chinese. Anything else is lowercased, so "AGA" becomes
        // "aga" and "CN" becomes "cn".
        if (!"cn".equals(rulePropertyValue) && !"zh".equals(rulePropertyValue)) {
            if ("jp".equals(rulePropertyValue)) {
                return "japanese";
            } else {
                return !TextUtils.isEmpty(rulePropertyValue) ? rulePropertyValue.toLowerCase() : "chinese";
            }
        } else {
            return "chinese";
        }
    }

    public final void normalizeTree() {
        if (this.root == null) {
            this.root = new SgfNode();
        }

        SgfNode rootNode = this.root;
        // After wrapping, the root holds no move, so numbering starts from a node without one.
        if (rootNode.isMoveNode()) {
            SgfNode appendNode = new SgfNode();
            appendNode.addChild(rootNode);
            this.root = appendNode;
        }

        // Counting of moveIndex starts at 1 and depth starts at 0.
        assignNodeNumbers(this.root, 1, 0, 0);
        SgfNode lastNode = this.findLastMoveNode();
        if (lastNode != null) {
            ArrayList branches = new ArrayList<>();
            ArrayList<Integer> empties = new ArrayList<>();
            // One slot per depth up to the last move or setup node, each 0 by default; the slots
            // of move nodes on the path up to the root become 1.
            for (int i = 0; i <= lastNode.depth; i++) {
                empties.add(i, 0);
            }

            branches.add(0, empties);

            // Mark every move on the main line up to the root
            SgfNode listNode = lastNode;
            do {
                if (listNode.isMoveNode()) {
                    empties.set(listNode.depth, 1);
                    listNode.mark = 0;
                }
                listNode = listNode.parent;
            } while (listNode != null);

            // Each variation branching off that line gets its own index. The first one found,
            // nearest the last node, gets 2, and the index rises as the walk climbs toward the
            // root.
            int branchIndex = 1;
            do {
                if (lastNode.hasVariations()) {
                    for (SgfNode variationNode : (TreeSet<SgfNode>) lastNode.variations) {
                        ++branchIndex;
                        GoNotation.markBranch(variationNode, branches, 1, branchIndex);
                    }
                }
                lastNode = lastNode.parent;
            } while (lastNode != null);
        }
    }

    public final void setRulesetName(String ruleName) {
        if (!TextUtils.isEmpty(ruleName)) {
            // Stored lowercased; empty or null input removes RU instead, so getRulesetName falls
            // back to chinese.
            this.addProperty("RU", ruleName.toLowerCase());
        } else {
            this.properties.remove("RU");
        }

    }

    @Override
    public final String toString() {
        return "SgfGame{mProperties=" + this.properties + '}';
    }
}
