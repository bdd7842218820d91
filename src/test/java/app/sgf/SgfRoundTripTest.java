/*
 * Checks that a game tree built in memory survives being written as SGF text and parsed back by
 * SgfParser. It also checks that board coordinates convert both ways, that passes and unreadable
 * points read as {-1, -1}, and that malformed text yields only what was read before the damage.
 * The move helper builds each node, links it under its parent and returns it, so main lines and
 * branches can be grown from any node.
 */
package app.sgf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.parser.SgfParser;

import org.junit.Test;

public class SgfRoundTripTest {
    /**
     * Creates a child of parent with one move property (color is the property name, "B" or "W") at
     * (x, y), attaches it and returns it. A second child attached to the same parent comes back
     * from parsing as a variation and not as the main child, as the assertions on first show.
     */
    private static SgfNode move(SgfNode parent, String color, int x, int y) {
        SgfNode node = new SgfNode(parent);
        node.addProperty(color, SgfNode.formatCoordinates(new int[]{x, y}));
        parent.addChild(node);
        return node;
    }

    @Test
    public void writesAGameAndParsesTheSameTreeBack() {
        SgfGame game = new SgfGame();
        game.addProperty("SZ", "19");
        game.addProperty("KM", "6.5");
        game.setRulesetName("Japanese");
        game.addProperty("PB", "Black Player");
        game.addProperty("PW", "White Player");
        game.addProperty("AB", "dd");
        game.addProperty("AB", "pp");
        game.addProperty("AW", "dp");
        // The moves hang from a fresh root. first (B at 15,3) gets two children, so the tree holds
        // a main line of three moves and one branch of two.
        game.root = new SgfNode();
        SgfNode first = move(game.root, "B", 15, 3);
        SgfNode second = move(first, "W", 16, 16);
        move(second, "B", 2, 2);
        SgfNode branch = move(first, "W", 3, 15);
        move(branch, "B", 9, 9);
        game.normalizeTree();

        String text = game.toSgfString();
        SgfGame parsed = new SgfParser(text).game;

        assertEquals(game, parsed);
        assertEquals(19, parsed.getBoardSize());
        assertEquals(6.5f, parsed.getKomi(), 0f);
        // The ruleset set as "Japanese" reads back lower-cased.
        assertEquals("japanese", parsed.getRulesetName());
        assertEquals("Black Player", parsed.getProperty("PB"));
        // The two AB values come back joined by a comma.
        assertEquals("dd,pp", parsed.getProperty("AB"));
        SgfNode parsedFirst = parsed.root.mainChild;
        // (15, 3) is written as "pd": x becomes the 16th letter and y the 4th.
        assertEquals("pd", parsedFirst.getMoveValue());
        assertTrue(parsedFirst.hasVariations());
        assertEquals("dp", parsedFirst.variations.first().getMoveValue());
        // The third move of the main line (first, second, then B at 2,2) carries moveIndex 3, so
        // the count starts at 1.
        assertEquals(3, parsedFirst.mainChild.mainChild.moveIndex);
        assertEquals(2, parsedFirst.variations.first().mark);
        // Writing the parsed game again gives identical text, so the written form is stable after
        // one round trip.
        assertEquals(text, parsed.toSgfString());
    }

    @Test
    public void coordinatesMapBothWaysOnEveryBoardSize() {
        // Every point on each of the three usual board sizes must survive format followed by
        // parse.
        for (int size : new int[]{9, 13, 19}) {
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    String value = SgfNode.formatCoordinates(new int[]{x, y});
                    assertArrayEquals(value, new int[]{x, y}, SgfNode.parseCoordinates(value));
                }
            }
        }
        // (0, 8) formats as "ai": index 0 is "a" and 8 is "i".
        assertEquals("ai", SgfNode.formatCoordinates(new int[]{0, 8}));
        // Indexes 26 to 51 of the shared letter tables hold "a" to "z" again, and the reverse
        // table maps each letter back to its index.
        for (int i = 26; i < 52; i++) {
            String letter = SgfPropertyHolder.letterByIndex.get(i);
            assertEquals(String.valueOf((char) ('a' + i - 26)), letter);
            assertEquals(Integer.valueOf(i), SgfPropertyHolder.indexByLetter.get(letter));
        }
    }

    @Test
    public void passesAndMovesOffTheBoardReadAsNoPoint() {
        // An empty value, "tt" and a value with a non-letter all read as no point.
        assertArrayEquals(new int[]{-1, -1}, SgfNode.parseCoordinates(""));
        assertArrayEquals(new int[]{-1, -1}, SgfNode.parseCoordinates("tt"));
        assertArrayEquals(new int[]{-1, -1}, SgfNode.parseCoordinates("1a"));
        // Here the root holds only SZ, so it is not a move node. Its child is the B[tt] pass and
        // its grandchild is the empty W[] move.
        SgfGame game = new SgfParser("(;SZ[9];B[tt];W[])").game;
        assertFalse(game.root.isMoveNode());
        assertArrayEquals(new int[]{-1, -1}, SgfNode.parseCoordinates(game.root.mainChild.getMoveValue()));
        assertEquals("", game.root.mainChild.mainChild.getMoveValue());
    }

    @Test
    public void malformedTextGivesWhatCouldBeRead() {
        // Each of these lacks a readable tree or node. The parser gives an empty property map and
        // a bare root with no child instead of throwing.
        for (String bad : new String[]{"", "no tree here", "(;SZ[19", "(B[dd])", "(;SZ 19)"}) {
            SgfGame game = new SgfParser(bad).game;
            assertTrue(bad, game.properties.isEmpty());
            assertFalse(bad, game.root.isMoveNode());
            assertEquals(bad, null, game.root.mainChild);
        }
        // Text that lacks only its closing parenthesis still yields the root property and the
        // first move.
        SgfGame cut = new SgfParser("(;SZ[19];B[dd]").game;
        assertEquals("19", cut.getProperty("SZ"));
        assertEquals("dd", cut.root.mainChild.getMoveValue());
    }
}
