package app.parser;

import app.sgf.SgfGame;
import app.sgf.SgfNode;

/**
 * Reads SGF text into an SgfGame: the first node's properties become the game's, the nodes after
 * it the tree under game.root. Only the first game tree of a collection is read. Text that is not
 * SGF (no "(;", an unclosed value or tree, a property without value) gives the nodes read before
 * the fault, or an empty game when there are none.
 */
public final class SgfParser {
    public final SgfGame game = new SgfGame();
    private final String text;
    private int pos;

    public SgfParser(String text) {
        this.text = text == null ? "" : text;
        this.pos = this.text.indexOf('(');
        SgfNode holder = new SgfNode();
        try {
            if (pos >= 0) {
                parseTree(holder);
            }
        } catch (IllegalArgumentException malformed) {
            // the nodes read before the fault stay
        }
        SgfNode header = holder.mainChild;
        if (header == null) {
            game.root = new SgfNode();
            return;
        }
        game.properties.putAll(header.properties);
        SgfNode root = new SgfNode();
        if (header.mainChild != null) {
            root.addChild(header.mainChild);
        }
        for (SgfNode variation : header.variations.toArray(new SgfNode[0])) {
            root.addChild(variation);
        }
        // A single line keeps its first node as the root, as the writer wrote it.
        if (root.mainChild != null && !root.hasVariations()) {
            root = root.mainChild;
            root.parent = null;
            root.variationIndex = -1;
        }
        game.root = root;
        game.normalizeTree();
    }

    private void parseTree(SgfNode parent) {
        pos++; // '('
        skipSpace();
        if (peek() != ';') {
            throw error("a game tree must start with a node");
        }
        SgfNode last = parent;
        while (peek() == ';') {
            pos++;
            SgfNode node = new SgfNode(last);
            parseProperties(node);
            last.addChild(node);
            last = node;
            skipSpace();
        }
        while (peek() == '(') {
            parseTree(last);
            skipSpace();
        }
        if (peek() != ')') {
            throw error("unclosed game tree");
        }
        pos++;
    }

    private void parseProperties(SgfNode node) {
        skipSpace();
        while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
            int start = pos;
            while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
                pos++;
            }
            String name = text.substring(start, pos);
            skipSpace();
            if (peek() != '[') {
                throw error("property " + name + " has no value");
            }
            while (peek() == '[') {
                node.addProperty(name, readValue());
                skipSpace();
            }
        }
    }

    private String readValue() {
        StringBuilder value = new StringBuilder();
        pos++; // '['
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == ']') {
                return value.toString();
            }
            if (c == '\\' && pos < text.length()) {
                c = text.charAt(pos++);
            }
            value.append(c);
        }
        throw error("unclosed value");
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("Malformed SGF at " + pos + ": " + what);
    }
}
