/*
 * Relays move events to the analysis thread and then passes them to an optional next MoveListener,
 * so both see the same sequence. Each handler first updates the analysis state, then sets the
 * analysis color to the game's colorToPlay, then forwards the event. A null next simply ends the
 * chain.
 */
package app.game;

import java.util.ArrayList;

import app.analysis.AnalysisListener;
import app.analysis.AnalysisThread;
import app.go.Game;
import app.go.Stone;

/**
 * 分析和UI的转发监听器
 *
 */
public final class ForwardingListener implements MoveListener {

    /** 分析线程事件监听 */
    public final AnalysisListener analysisListener;
    /** 智能围棋游戏封装类 */
    public final Game game;
    /** 下一个监听器 */
    public final MoveListener next;

    /**
     * 构造函数
     *
     * @param thread   分析线程事件监听
     * @param game     智能围棋游戏封装类
     * @param listener 落子事件监听
     */
    public ForwardingListener(AnalysisThread thread, Game game, MoveListener listener) {
        this.analysisListener = thread;
        this.game = game;
        this.next = listener;
    }

    @Override
    public void onReset() {
        // The state is cleared before the color is set, so the fresh state starts with the game's
        // current side to move.
        this.analysisListener.resetState();
        this.analysisListener.setColor(this.game.colorToPlay());
        MoveListener moveListener = this.next;
        if (moveListener != null) {
            moveListener.onReset();
        }
    }

    @Override
    public void onMove(final Stone move, final boolean silent) {
        AnalysisListener analysisListener = this.analysisListener;
        // Color 1 is sent as black; any other value, such as -1, is sent as white.
        boolean isBlack = true;
        if (move.color != 1) {
            isBlack = false;
        }
        analysisListener.play(move.point, isBlack);
        this.analysisListener.setColor(this.game.colorToPlay());
        MoveListener moveListener = this.next;
        if (moveListener != null) {
            moveListener.onMove(move, silent);
        }
    }

    @Override
    public void onMoves(ArrayList<Stone> moveList) {
        // A replayed batch goes to the analysis in one setMarkedPoints call rather than one play
        // per move.
        this.analysisListener.setMarkedPoints(moveList);
        this.analysisListener.setColor(this.game.colorToPlay());
        MoveListener moveListener = this.next;
        if (moveListener != null) {
            moveListener.onMoves(moveList);
        }
    }
}
