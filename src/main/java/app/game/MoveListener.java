/*
 * Callbacks that report a reset, one move, or a replayed batch of moves.
 */
package app.game;

import java.util.ArrayList;

import app.go.Stone;

/**
 * 落子事件监听接口
 *
 */
public interface MoveListener {

    void onReset();

    void onMove(Stone move, boolean silent);

    void onMoves(ArrayList<Stone> moveList);
}
