/*
 * Runs on the main thread to create a StoneView for each stone not yet shown, place it on the
 * board grid, and refresh shadows and numbers once per batch.
 */
package app.game;

import android.content.Context;
import android.util.ArrayMap;
import android.widget.RelativeLayout;

import cn.garlavik.lib.go.board.BoardView;

import app.go.Stone;

import app.view.StoneView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加棋子视图任务
 *
 */
public final class StoneAddTask implements Runnable {
    public final BoardUiListener owner;
    public final List<Stone> stones;

    public StoneAddTask(BoardUiListener owner, ArrayList<Stone> moves) {
        this.owner = owner;
        this.stones = moves;
    }

    @Override
    public void run() {
        BoardView boardView = this.owner.boardView;
        // Any highlight is cleared first, even when every stone is already shown.
        boardView.clearHighlight();
        boolean added = false;
        for (Stone stone : this.stones) {
            ArrayMap stoneViews = boardView.getStoneViews();
            // Stones already in the view map are skipped, so a repeated batch adds nothing.
            if (!stoneViews.containsKey(stone)) {
                Context context = boardView.getContext();
                StoneView stoneView = new StoneView(context);
                stoneView.setStone(stone);
                // 设置棋子和标记的样式
                stoneView.setStoneTheme(stone.color == 1 ? boardView.getGoTheme().blackStone : boardView.getGoTheme().whiteStone);
                stoneView.setMarkTheme(boardView.getGoTheme().markup);
                stoneView.setStoneSpace(boardView.getStoneSpace());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(boardView.getSquareSize()), Math.round(boardView.getSquareSize()));
                // Centres the square view on the intersection. With squareSize 40, margin 30 and x
                // 3: (3 + 0.75 − 0.5) × 40 = 130, so a 40-wide view spans 130–170 around the point
                // at 150.
                layoutParams.leftMargin = Math.round(((((float) stone.point.x) + (boardView.getMargin() / boardView.getSquareSize())) - 0.5f) * boardView.getSquareSize());
                layoutParams.topMargin = Math.round(((((float) stone.point.y) + (boardView.getMargin() / boardView.getSquareSize())) - 0.5f) * boardView.getSquareSize());
                stoneView.setLayoutParams(layoutParams);
                boardView.addView(stoneView);
                stoneViews.put(stone, stoneView);
                // Style 0 turns numbering off on the new view; other styles leave the view's own
                // setting.
                if (boardView.getDrawNumberStyle() == 0) {
                    stoneView.setDrawNumber(false); // 不显示序号
                }
                added = true;
            }
        }
        // Shadows and numbers are refreshed only when at least one view was added.
        if (added) {
            boardView.updateStoneShadows();
            boardView.updateStoneNumbers();
        }
    }
}
