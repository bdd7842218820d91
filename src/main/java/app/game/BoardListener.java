/*
 * Callbacks through which GameController reports board changes to a display: clears, added and
 * removed stones, captured chains, single moves and highlights, plus a sound switch.
 */
package app.game;

import java.util.ArrayList;
import java.util.HashSet;

import app.go.Chain;
import app.go.Stone;

/**
 * 棋盘事件监听接口
 *
 */
public interface BoardListener {

    void onClear();

    void onAddStones(ArrayList<Stone> moves);

    void onMarks(HashSet<Chain> markedChains, boolean playSound);

    void setSoundEnabled(boolean enabled);

    void onMove(Stone move, boolean silent);

    void onRemoveStones(ArrayList<Stone> moves);

    void onHighlight(Stone move);
}
