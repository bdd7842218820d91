/*
 * Renders a game's position as a 540x540 bitmap without showing it on screen. A board view is
 * inflated with no parent, given the board size and drawing options, and fed every stone of every
 * chain. It is then measured and laid out by hand and drawn onto a canvas backed by a new bitmap.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import app.go.Chain
import app.go.Game
import app.go.Stone
import cn.garlavik.go.recorder.AhQApplication
import cn.garlavik.go.recorder.R
import cn.garlavik.lib.go.board.BoardView

/**
 * 根据棋谱 棋盘信息生成图片
 */
object BoardImageRenderer {

    @JvmStatic
    fun renderBoard(game: Game): Bitmap {
        val context = AhQApplication.InstanceHolder.getInstance()
        val contentView = LayoutInflater.from(context).inflate(R.layout.vw_board_view, null)
        val boardView = contentView as BoardView
        val boardSize = game.boardSize
        boardView.boardSize = boardSize
        boardView.drawCoordinateStyle = 2
        boardView.drawNumberStyle = 0
        // A 19-line board gives 540 / 19, about 28.4 pixels per square.
        boardView.squareSize = Math.min(540, 540).toFloat() / boardSize
        boardView.stoneShadowOn = false
        game.chains.forEach {
            (it as Chain).stones.forEach {
                boardView.addStone(it as Stone)
            }
        }
        boardView.layout(0, 0, 540, 540)
        // With no parent, nothing else measures the view, so exact specs fix both sides at 540.
        boardView.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY))
        boardView.layout(0, 0, boardView.measuredWidth, boardView.measuredHeight)
        if (!ViewCompat.isLaidOut(boardView)) {
            throw IllegalStateException("View needs to be laid out before calling toBitmap()")
        }
        val bitmap = Bitmap.createBitmap(boardView.width, boardView.height, Bitmap.Config.ARGB_8888)
        boardView.draw(Canvas(bitmap))
        return bitmap
    }

}
