/*
 * Runs on the main thread to take the listed stones' views off the BoardView.
 */
package app.game;

import cn.garlavik.lib.go.board.BoardView;

import app.go.Stone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 移除棋子视图任务
 *
 */
public final class StoneRemoveTask implements Runnable {
    public final BoardUiListener owner;
    public final List stones;

    public StoneRemoveTask(BoardUiListener owner, ArrayList<Stone> moves) {
        this.owner = owner;
        this.stones = moves;
    }

    @Override
    public void run() {
        BoardView boardView = this.owner.boardView;
        Iterator it = this.stones.iterator();
        // The flag is always false here, unlike MarkUpdateTask, which passes on the caller's
        // playSound.
        boardView.removeStones(it, false);
    }
}
