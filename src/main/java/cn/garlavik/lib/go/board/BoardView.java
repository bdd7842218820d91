package cn.garlavik.lib.go.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.go.Point;
import app.go.Stone;
import app.view.StoneView;

import java.util.Iterator;

import theme.GoTheme;
import theme.SimpleGoTheme;

/**
 * A Go board: the theme's surface, the grid with its star points, border and coordinates, a
 * StoneView child for each stone, and the last-move mark. A touch on the board is turned into the
 * nearest point.
 * <p>
 * The board is square. With coordinates shown it holds boardSize + 1 cells, the first line one
 * cell from the edge; without them boardSize cells, the first line half a cell in (HeatMapView
 * lays its cells out the same way, so one can lie over the other).
 */
public class BoardView extends RelativeLayout {
    /** Draw-coordinate styles: column letters and rows counted from the bottom, numbers from the top left, none. */
    public static final int COORDINATES_LETTERS = 0;
    public static final int COORDINATES_NUMBERS = 1;
    public static final int COORDINATES_NONE = 2;
    private static final String COLUMNS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";

    /** Called with the point a touch ends on. */
    public interface OnPointTouchListener {
        void onPointTouch(Point point);
    }

    private final ArrayMap<Stone, StoneView> stoneViews = new ArrayMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int boardSize = 19;
    /** The side of a cell and the distance from the edge to the first line, in pixels. */
    private float squareSize;
    private float margin;
    private int stoneSpace;
    private int drawCoordinateStyle = COORDINATES_LETTERS;
    /** 0: no move numbers on the stones; any other: each stone shows its move number. */
    private int drawNumberStyle;
    private boolean stoneShadowOn = true;
    private GoTheme goTheme = new SimpleGoTheme();
    private Stone highlightStone;
    private OnPointTouchListener onPointTouchListener;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout draws nothing of its own unless told to.
        setWillNotDraw(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public ArrayMap<Stone, StoneView> getStoneViews() {
        return stoneViews;
    }

    public int getBoardSize() {
        return boardSize;
    }

    public void setBoardSize(int boardSize) {
        if (this.boardSize != boardSize) {
            this.boardSize = boardSize;
            updateGeometry(Math.min(getWidth(), getHeight()));
            requestLayout();
            invalidate();
        }
    }

    public float getSquareSize() {
        return squareSize;
    }

    /** Sets the cell size ahead of layout (the next measure sets it from the view's size). */
    public void setSquareSize(float squareSize) {
        this.squareSize = squareSize;
        this.margin = drawCoordinateStyle == COORDINATES_NONE ? squareSize / 2 : squareSize;
        layoutStones();
        invalidate();
    }

    public float getMargin() {
        return margin;
    }

    public int getStoneSpace() {
        return stoneSpace;
    }

    public void setStoneSpace(int stoneSpace) {
        this.stoneSpace = stoneSpace;
        for (StoneView view : stoneViews.values()) {
            view.setStoneSpace(stoneSpace);
        }
    }

    public int getDrawCoordinateStyle() {
        return drawCoordinateStyle;
    }

    public void setDrawCoordinateStyle(int drawCoordinateStyle) {
        if (this.drawCoordinateStyle != drawCoordinateStyle) {
            this.drawCoordinateStyle = drawCoordinateStyle;
            updateGeometry(Math.min(getWidth(), getHeight()));
            requestLayout();
            invalidate();
        }
    }

    public int getDrawNumberStyle() {
        return drawNumberStyle;
    }

    public void setDrawNumberStyle(int drawNumberStyle) {
        this.drawNumberStyle = drawNumberStyle;
        updateStoneNumbers();
    }

    public boolean getStoneShadowOn() {
        return stoneShadowOn;
    }

    public void setStoneShadowOn(boolean stoneShadowOn) {
        this.stoneShadowOn = stoneShadowOn;
        updateStoneShadows();
    }

    public GoTheme getGoTheme() {
        return goTheme;
    }

    /** A new theme restyles the board and every stone. */
    public void setGoTheme(GoTheme goTheme) {
        this.goTheme = goTheme;
        for (StoneView view : stoneViews.values()) {
            view.setStoneTheme(view.getStone().color == 1 ? goTheme.blackStone : goTheme.whiteStone);
            view.setMarkTheme(goTheme.markup);
        }
        invalidate();
    }

    public Stone getHighlightStone() {
        return highlightStone;
    }

    /** Marks the stone as the last move; null takes the mark away. */
    public void setHighlightStone(Stone highlightStone) {
        this.highlightStone = highlightStone;
        invalidate();
    }

    public void clearHighlight() {
        setHighlightStone(null);
    }

    public void setOnPointTouchListener(OnPointTouchListener onPointTouchListener) {
        this.onPointTouchListener = onPointTouchListener;
    }

    /** Adds a view for the stone; a stone already on the board only takes the new one's numbers. */
    public void addStone(Stone stone) {
        StoneView view = stoneViews.get(stone);
        if (view != null) {
            view.setStone(stone);
            return;
        }
        view = new StoneView(getContext());
        view.setStone(stone);
        view.setStoneTheme(stone.color == 1 ? goTheme.blackStone : goTheme.whiteStone);
        view.setMarkTheme(goTheme.markup);
        view.setStoneSpace(stoneSpace);
        view.setDrawNumber(drawNumberStyle != 0);
        view.setShadow(stoneShadowOn);
        LayoutParams params = new LayoutParams(0, 0);
        place(params, stone);
        view.setLayoutParams(params);
        addView(view);
        stoneViews.put(stone, view);
    }

    /** Takes the stones' views off the board, fading them out when animate is set (and shown). */
    public void removeStones(Iterator<?> stones, boolean animate) {
        while (stones.hasNext()) {
            final StoneView view = stoneViews.remove(stones.next());
            if (view == null) {
                continue;
            }
            if (animate && isAttachedToWindow()) {
                view.animate().alpha(0f).setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            } else {
                removeView(view);
            }
        }
    }

    /** Empties the board. */
    public void reset() {
        for (StoneView view : stoneViews.values()) {
            removeView(view);
        }
        stoneViews.clear();
        clearHighlight();
    }

    /** Applies the board's shadow switch to every stone. */
    public void updateStoneShadows() {
        for (StoneView view : stoneViews.values()) {
            view.setShadow(stoneShadowOn);
        }
    }

    /** Applies the board's number style to every stone. */
    public void updateStoneNumbers() {
        for (StoneView view : stoneViews.values()) {
            view.setDrawNumber(drawNumberStyle != 0);
        }
    }

    /** The board point nearest to (x, y) in this view, or null off the board. */
    public Point pointAt(float x, float y) {
        if (squareSize <= 0) {
            return null;
        }
        int col = Math.round((x - margin) / squareSize);
        int row = Math.round((y - margin) / squareSize);
        if (col < 0 || row < 0 || col >= boardSize || row >= boardSize) {
            return null;
        }
        return new Point(col, row);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onPointTouchListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Point point = pointAt(event.getX(), event.getY());
            if (point != null) {
                onPointTouchListener.onPointTouch(point);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? Math.round(squareSize * cells()) : height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        } else {
            side = Math.min(width, height);
        }
        updateGeometry(side);
        int exactly = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(exactly, exactly);
    }

    private int cells() {
        return drawCoordinateStyle == COORDINATES_NONE ? boardSize : boardSize + 1;
    }

    private void updateGeometry(int side) {
        if (side > 0) {
            setSquareSize(side / (float) cells());
        }
    }

    /** Sizes and places every stone view for the current cell size. */
    private void layoutStones() {
        for (StoneView view : stoneViews.values()) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (params != null) {
                place(params, view.getStone());
            }
        }
    }

    /** A cell-sized view centred on the stone's point. */
    private void place(LayoutParams params, Stone stone) {
        int size = Math.round(squareSize);
        params.width = size;
        params.height = size;
        params.leftMargin = Math.round(margin + stone.point.x * squareSize - squareSize / 2);
        params.topMargin = Math.round(margin + stone.point.y * squareSize - squareSize / 2);
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        goTheme.drawBoard(canvas, rect);
        if (squareSize <= 0) {
            return;
        }
        GoTheme.BoardStyle style = goTheme.board;
        float first = margin;
        float last = margin + (boardSize - 1) * squareSize;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(style == null ? Color.BLACK : Color.parseColor(style.lineColor));
        linePaint.setStrokeWidth((style == null ? 1f : style.lineWidth) * density());
        for (int i = 0; i < boardSize; i++) {
            float at = margin + i * squareSize;
            canvas.drawLine(first, at, last, at, linePaint);
            canvas.drawLine(at, first, at, last, linePaint);
        }
        if (style != null && style.borderVisible) {
            linePaint.setColor(Color.parseColor(style.borderColor));
            linePaint.setStrokeWidth(style.borderWidth * density());
            canvas.drawRect(first, first, last, last, linePaint);
        }
        drawStarPoints(canvas);
        if (drawCoordinateStyle != COORDINATES_NONE) {
            drawCoordinates(canvas, first, last);
        }
    }

    /** Four corner star points, the centre on an odd board, and the side ones from 15 lines up. */
    private void drawStarPoints(Canvas canvas) {
        if (boardSize < 7) {
            return;
        }
        int near = boardSize >= 13 ? 3 : 2;
        int far = boardSize - 1 - near;
        int mid = boardSize / 2;
        boolean odd = boardSize % 2 == 1;
        linePaint.setStyle(Paint.Style.FILL);
        float radius = Math.max(2f, squareSize / 9f);
        int[] lines = {near, mid, far};
        for (int x : lines) {
            for (int y : lines) {
                boolean corner = x != mid && y != mid;
                boolean centre = x == mid && y == mid;
                if (corner || (odd && (centre || boardSize >= 15))) {
                    canvas.drawCircle(margin + x * squareSize, margin + y * squareSize, radius, linePaint);
                }
            }
        }
    }

    /** Labels in the half cell between the stones of the outer lines and the view's edges. */
    private void drawCoordinates(Canvas canvas, float first, float last) {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(squareSize * 0.4f);
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
        float near = (margin - squareSize / 2) / 2;
        float far = getHeight() - near;
        for (int i = 0; i < boardSize; i++) {
            float at = margin + i * squareSize;
            String column = drawCoordinateStyle == COORDINATES_LETTERS ? String.valueOf(COLUMNS.charAt(i)) : String.valueOf(i + 1);
            String row = String.valueOf(drawCoordinateStyle == COORDINATES_LETTERS ? boardSize - i : i + 1);
            canvas.drawText(column, at, near + baseline, textPaint);
            canvas.drawText(column, at, far + baseline, textPaint);
            canvas.drawText(row, near, at + baseline, textPaint);
            canvas.drawText(row, getWidth() - near, at + baseline, textPaint);
        }
    }

    /** The last-move mark goes over the stones. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Stone stone = highlightStone;
        if (stone != null && stone.point != null && stone.point.x >= 0 && squareSize > 0) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(Math.max(1f, squareSize / 12f));
            linePaint.setColor(goTheme.markup == null ? Color.RED : Color.parseColor(goTheme.markup.color));
            canvas.drawCircle(margin + stone.point.x * squareSize, margin + stone.point.y * squareSize, squareSize / 4f, linePaint);
        }
    }
}
