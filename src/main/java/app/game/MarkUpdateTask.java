/*
 * Runs on the main thread to take captured chains off the BoardView and play one capture sound for
 * the whole batch.
 */
package app.game;

import cn.garlavik.lib.go.board.BoardView;

import app.go.Chain;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 标记更新任务，同时自动处理提子音效
 *
 */
public final class MarkUpdateTask implements Runnable {
    public final BoardUiListener owner;
    /**
     * The set given to BoardUiListener.onMarks, read only when run executes.
     */
    public final Set chains;
    /**
     * Passed to BoardView.removeStones for each chain; the capture sound below does not depend on
     * it, and playSound checks only the owner's flag.
     */
    public final boolean soundEnabled;

    public MarkUpdateTask(BoardUiListener owner, HashSet<Chain> markedChains, boolean playSound) {
        this.owner = owner;
        this.chains = markedChains;
        this.soundEnabled = playSound;
    }

    @Override
    public void run() {
        int totalStones = 0;
        for (Iterator it = this.chains.iterator(); it.hasNext(); ) {
            Chain chain = (Chain) it.next();
            BoardView boardView = this.owner.boardView;
            Iterator markIt = chain.stones.iterator();
            boardView.removeStones(markIt, this.soundEnabled);
            // The count adds up the chains' stones after they have been handed to removeStones.
            totalStones += chain.stones.size();
        }
        // One sound per batch, not per chain. Chains of 1 and 2 stones total 3, which picks takeMoreSound; a
        // total of 1 or 2 picks takeLessSound.
        if (totalStones > 0) {
            // 播放提子声音
            BoardUiListener.playSound(this.owner,
                    (totalStones > 2) ? this.owner.boardView.getGoTheme().sounds.takeMoreSound : this.owner.boardView.getGoTheme().sounds.takeLessSound);
        }
    }
}
