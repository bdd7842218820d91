/*
 * Draws a closed red outline through a list of corner points kept in content coordinates, meaning
 * relative to the padded area. setInnerCorners replaces the stored points, rebuilds the outline
 * path from them and requests a redraw. onDraw shifts the canvas by the padding, strokes the path,
 * then shifts back.
 */
package cn.garlavik.aq.go.recorder.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class LocateBoardView extends RelativeLayout {

    /**
     * One anti-aliased 4-pixel stroke paint reused on every draw; onDraw sets its color each time.
     */
    public final Paint strokePaint;

    /**
     * 这些点为画面空间坐标
     */
    public final ArrayList<PointF> innerCorners;

    /**
     * Starts empty, so nothing is drawn until setInnerCorners runs; only that method rebuilds it.
     */
    public final Path boardPath;

    public LocateBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4f);

        // A ViewGroup skips onDraw by default; without this call the outline would never be
        // painted.
        setWillNotDraw(false);

        innerCorners = new ArrayList<>();
        boardPath = new Path();
    }

    public final void setBoardSize(int boardSize) {
    }

    public final List<PointF> getInnerCorners() {
        return innerCorners;
    }

    /**
     * Copies the list itself, not the PointF objects, which stay shared with the caller. The first
     * point starts the path and each later one adds an edge; close() then joins the last point
     * back to the first, so four points give a four-sided outline. An empty list leaves an empty
     * path.
     */
    public final void setInnerCorners(List<? extends PointF> corners) {
        innerCorners.clear();
        innerCorners.addAll(corners);
        boardPath.reset();
        int i = 0;
        for (Object e : corners) {
            int index = i;
            i = i + 1;
            PointF corner = (PointF) e;
            if (index == 0) {
                boardPath.moveTo(corner.x, corner.y);
            } else {
                boardPath.lineTo(corner.x, corner.y);
            }
        }
        boardPath.close();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 把画布坐标转为画面空间坐标
        canvas.translate(getPaddingLeft(), getPaddingTop());

        strokePaint.setColor(Color.RED);
        canvas.drawPath(boardPath, strokePaint);

        // 从画面空间坐标转回画布坐标
        strokePaint.setColor(Color.GREEN);
        // Restores the canvas offset so any drawing after this method uses unshifted canvas
        // coordinates again.
        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }
}
