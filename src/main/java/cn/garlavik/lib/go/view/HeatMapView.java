/*
 * Draws engine move suggestions as translucent circles on a board grid, one per point with
 * positive visits, labelled with win rate, score lead or visit count. setHeatMap fills four
 * parallel arrays indexed row × boardSize + column and highlights the first move; onMeasure makes
 * the view square and derives squareSize and margin; draw paints the grid directly or, once
 * exactly four corners are set, into a reused square bitmap warped onto that quadrilateral.
 */
package cn.garlavik.lib.go.view;

import app.storage.GoNotation;

import app.analysis.AnalysisMove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.codec.CodecUtil;

import java.util.ArrayList;
import java.util.List;

import app.go.Point;

/**
 * <pre>
 *   大局观
 * </pre>
 */
public class HeatMapView extends View {
    
    public final boolean circular = true;
    public final Paint fillPaint;
    public final Paint ringPaint;
    public final TextPaint textPaint;
    /**
     * Parallel per-point arrays, null until setHeatMap runs; a missing or short visitCounts entry
     * counts as -1 visits, so that point is not drawn.
     */
    public float[] scores, winRates, leads;
    public int[] visitCounts;
    /**
     * Offset from the view edge to the first line's centre: a full square with coordinates shown,
     * half a square otherwise; set by onMeasure.
     */
    public float margin;
    public float squareSize; // 大局观方块尺寸(去掉边界)
    public int ringPadding = 2, boardSize = 19, highlightPosition = -1;
    public final int ringWidth = 4;
    public boolean displayCoordinate = true, displayBorder = false;
    public int heatMapStyle = 0;
    public final int borderColor = Color.parseColor("#FF669900");
    // 四个角的坐标
    public final ArrayList<PointF> corners = new ArrayList<>();
    public final Path cornerPath = new Path();
    public Bitmap boardBitmap;
    public Canvas boardCanvas;
    public final Matrix matrix = new Matrix();
    
    public HeatMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.RED);
        // OUTER blur paints only outside the circle's edge, giving each suggestion a soft red
        // halo.
        ringPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER));
        
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
    }
    
    /**
     * Called by draw with either the view canvas or the offscreen bitmap canvas; leaves the canvas
     * origin as it found it and resets fillPaint.
     */
    public final void drawHeatMap(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        // Shifts the origin so cell c spans c × squareSize to (c + 1) × squareSize around its
        // line: squareSize 20 and margin 20 shift by 10, centring point 0 at 20.
        canvas.translate(margin - squareSize / 2, margin - squareSize / 2);
        // Board-wide maxima are the divisors for relative alpha; maxVisit is at least any drawn
        // point's visits, so it is positive whenever it is used.
        float maxWinRate = -1f;
        if (winRates != null) {
            for (float winRate : winRates) {
                if (maxWinRate < winRate) {
                    maxWinRate = winRate;
                }
            }
        }
        int maxVisit = 0;
        if (visitCounts != null) {
            for (int visitCount : visitCounts) {
                if (maxVisit < visitCount) {
                    maxVisit = visitCount;
                }
            }
        }
        // Length checks let arrays built for a smaller board fall back to defaults instead of
        // overflowing.
        for (int x = 0; x < boardSize * boardSize; x++) {
            float policy = scores != null && x < scores.length ? scores[x] : 0.0f;
            float winrate = winRates != null && x < winRates.length ? winRates[x] : -1f;
            float bestleads = leads != null && x < leads.length ? leads[x] : 0.0f;
            int visits = visitCounts != null && x < visitCounts.length ? visitCounts[x] : -1;
            if (visits > 0) {
                // Rounding each edge separately makes neighbouring cells share edges: squareSize
                // 21.05 puts column 1 at 21 to 42.
                int left = Math.round((x % boardSize) * squareSize),
                        top = Math.round((x / boardSize) * squareSize),
                        right = Math.round(((x % boardSize) + 1) * squareSize),
                        bottom = Math.round(((x / boardSize) + 1) * squareSize);
                int height = bottom - top;
                float centerX = (left + right) / 2f, centerY = (top + bottom) / 2f, radius = (right - left) / 2f;
                if (ringWidth > 0) {
                    if (circular) {
                        canvas.drawCircle(centerX, centerY, radius - ringPadding, ringPaint);
                    } else {
                        canvas.drawOval(new RectF(left + ringPadding - 1, top + ringPadding - 1, right - ringPadding + 1, bottom - ringPadding + 1), ringPaint);
                    }
                }
                float width = right - left;
                if (highlightPosition == x) {
                    fillPaint.setColor(Color.YELLOW);
                    fillPaint.setAlpha(224);
                } else {
                    fillPaint.setColor(Color.GREEN);
                    // -1 means no win-rate data, so policy alone sets alpha (0.25 gives 56).
                    // Otherwise the mean of the two ratios is squared: half the top visits with
                    // the top win rate gives ((0.5 + 1) / 2)² × 224 = 126.
                    if (winrate != -1f) {
                        // 透明度由访问数与胜率相对最大值的均值决定
                        fillPaint.setAlpha(Math.round((visits * 1f / maxVisit + winrate / maxWinRate) / 2f
                                * (visits * 1f / maxVisit + winrate / maxWinRate) / 2f * 224));
                    } else {
                        fillPaint.setAlpha(Math.round(policy * 224));
                    }
                }
                canvas.drawCircle(centerX, centerY, radius - ringPadding, fillPaint);
                String winrateText = CodecUtil.format(1, winrate * 100);
                String bestleadsText = CodecUtil.format(1, bestleads);
                String visitsText = CodecUtil.formatCount(visits);
                // 主文字与副文字
                String coordinatText2 = winrateText;
                String coordinatText3 = visitsText;
                // coordinatText2 is the upper line and coordinatText3 the lower. Styles: 0 win
                // rate over visits, 1 win rate over lead, 2 lead over visits; 3, 4 and 5 draw only
                // win rate, visits or lead, centred.
                switch (heatMapStyle) {
                    case 1:
                        coordinatText3 = bestleadsText;
                        break;
                    case 2:
                        coordinatText2 = bestleadsText;
                        break;
                    case 3:
                        coordinatText2 = "";
                        coordinatText3 = winrateText;
                        break;
                    case 4:
                        coordinatText2 = "";
                        break;
                    case 5:
                        coordinatText2 = "";
                        coordinatText3 = bestleadsText;
                        break;
                    case 0:
                    default:
                        break;
                }
                textPaint.setColor(Color.BLACK);
                // One centred line (no win-rate data or styles 3 to 5) gets larger text, shrinking
                // with length: up to 3 chars use radius, 4 use width / 2.5, more use width / 3.
                if (winrate == -1f || heatMapStyle == 3 || heatMapStyle == 4 || heatMapStyle == 5) {
                    if (coordinatText3.length() <= 3) {
                        textPaint.setTextSize(radius);
                    } else if (coordinatText3.length() > 4) {
                        textPaint.setTextSize(width / 3);
                    } else {
                        textPaint.setTextSize(width / 2.5f);
                    }
                } else {
                    if (coordinatText3.length() <= 3) {
                        textPaint.setTextSize(width / 2.7f);
                    } else if (coordinatText3.length() <= 4) {
                        textPaint.setTextSize(width / 3.2f);
                    } else {
                        textPaint.setTextSize(width / 3.7f);
                    }
                }
                float textWidth = textPaint.measureText(coordinatText3);
                Rect bounds = new Rect();
                textPaint.getTextBounds(coordinatText3, 0, coordinatText3.length(), bounds);
                if (winrate != -1f && heatMapStyle != 3 && heatMapStyle != 4 && heatMapStyle != 5) {
                    // drawText takes a baseline: cell height 40 and text height 12 put the lower
                    // line at top + 32.7.
                    canvas.drawText(coordinatText3, left + (right - left - textWidth) / 2f, top + (bounds.height() + height) * 2 / 3f - 2, textPaint);
                } else {
                    // Single line: (12 + 40) / 2 - 1 = top + 25 roughly centres a 12-pixel glyph
                    // in a 40-pixel cell.
                    canvas.drawText(coordinatText3, left + (right - left - textWidth) / 2f, top + (bounds.height() + height) / 2f - 1, textPaint);
                }
                if (winrate != -1f && heatMapStyle != 3 && heatMapStyle != 4 && heatMapStyle != 5) {
                    textPaint.setColor(Color.BLACK);
                    if (coordinatText2.length() <= 3) {
                        textPaint.setTextSize(width / 2.25f);
                    } else if (coordinatText2.length() <= 4) {
                        textPaint.setTextSize(width / 2.75f);
                    } else {
                        textPaint.setTextSize(width / 3.25f);
                    }
                    float textWidthh = textPaint.measureText(coordinatText2);
                    Rect boundsh = new Rect();
                    textPaint.getTextBounds(coordinatText2, 0, coordinatText2.length(), boundsh);
                    // Upper line: text height 14 in a 40-pixel cell gives baseline top + 20.
                    canvas.drawText(coordinatText2, left + (right - left - textWidthh) / 2f, top + (boundsh.height() + height) / 3f + 2, textPaint);
                }
            }
        }
        // draw reuses fillPaint to blit the bitmap, so without this reset the last cell's alpha
        // would fade the whole map.
        fillPaint.reset();
        canvas.translate(-margin + squareSize / 2, -margin + squareSize / 2);
    }
    
    public int getBoardSize() {
        return boardSize;
    }
    
    public int getHeatMapStyle() {
        return heatMapStyle;
    }
    
    public int getHighlightPosition() {
        return highlightPosition;
    }
    
    public int getRingPadding() {
        return ringPadding;
    }
    
    public float getSquareSize() {
        return squareSize;
    }
    
    /**
     * 设置大局观图像的四个角(在容器中的坐标)，前两个为顶部的两个角，后两个为底部的两个角
     *
     * @param points 四个角的坐标
     */
    public void setCorners(List<PointF> points) {
        corners.clear();
        corners.addAll(points);
        // draw warps only with exactly four corners; a shorter list leaves the old path in place
        // and draw falls back to flat drawing.
        if (corners.size() >= 4) {
            cornerPath.reset();
            cornerPath.moveTo(corners.get(0).x, corners.get(0).y);
            for (int i = 1; i < corners.size(); i++) {
                cornerPath.lineTo(corners.get(i).x, corners.get(i).y);
            }
            cornerPath.close();
        }
    }
    
    /**
     * Exactly four corners send the grid through an offscreen bitmap and a perspective matrix so
     * it follows a board seen at an angle; otherwise it is painted in view coordinates, and the
     * border traces the quadrilateral or the view bounds.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (corners.size() == 4) {
            // Bitmap side matches the square that onMeasure fitted squareSize to, so the grid
            // fills it.
            int size = Math.min(getWidth(), getHeight());
            if (boardBitmap == null || boardBitmap.getWidth() != size || boardBitmap.getHeight() != size) {
                boardBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                boardCanvas = new Canvas(boardBitmap);
            }
            // Bitmap corners top-left, bottom-left, bottom-right, top-right pair with corners 0,
            // 3, 2, 1, so the list must run clockwise from top-left.
            float[] src = new float[]{0, 0, 0, size, size, size, size, 0};
            float[] dst = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            dst[0] = corners.get(0).x;
            dst[1] = corners.get(0).y;
            dst[2] = corners.get(3).x;
            dst[3] = corners.get(3).y;
            dst[4] = corners.get(2).x;
            dst[5] = corners.get(2).y;
            dst[6] = corners.get(1).x;
            dst[7] = corners.get(1).y;
            matrix.setPolyToPoly(src, 0, dst, 0, 4);
            // The bitmap is reused, so the previous frame is cleared first.
            boardBitmap.eraseColor(Color.TRANSPARENT);
            drawHeatMap(boardCanvas);
            canvas.drawBitmap(boardBitmap, matrix, fillPaint);
            if (displayBorder) {
                fillPaint.setColor(borderColor);
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(5f);
                canvas.drawPath(cornerPath, fillPaint);
            }
        } else {
            drawHeatMap(canvas);
            if (displayBorder) {
                fillPaint.setColor(borderColor);
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(5f);
                canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
            }
        }
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A spec of 0 is UNSPECIFIED with size 0; an AT_MOST bound of the other side's size
        // replaces it so the view still comes out square.
        if (widthMeasureSpec == 0) {
            int specSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            widthMode = MeasureSpec.getMode(specSize);
            widthSize = MeasureSpec.getSize(specSize);
        }
        if (heightMeasureSpec == 0) {
            int specSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
            heightMode = MeasureSpec.getMode(specSize);
            heightSize = MeasureSpec.getSize(specSize);
        }
        // Wrap-content on both sides takes the screen's shorter side; one bounded side copies the
        // other side's size; two exact sizes keep super's result, which may be non-square.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            setMeasuredDimension(size, size);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, widthSize);
        }
        // With coordinates shown, boardSize + 1 squares fit the shorter side: 400 px and 19 lines
        // give squareSize 20 and margin 20, leaving 20 px beyond the outer lines for labels;
        // without them 400 / 19 ≈ 21.05 and the cells fill the view.
        float w = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (displayCoordinate) {
            squareSize = 1f * w / (boardSize + 1);
            margin = squareSize;
        } else {
            squareSize = 1f * w / boardSize;
            margin = squareSize / 2;
        }
    }
    
    /**
     * Relayout recomputes squareSize and margin; the data arrays are not rebuilt here.
     */
    public void setBoardSize(int size) {
        if (this.boardSize != size) {
            this.boardSize = size;
            requestLayout();
            invalidate();
        }
    }
    
    public void setDisplayBorder(boolean borderVisibility) {
        if (this.displayBorder != borderVisibility) {
            this.displayBorder = borderVisibility;
            invalidate();
        }
    }
    
    public void setDisplayCoordinate(boolean coordinateVisibility) {
        if (this.displayCoordinate != coordinateVisibility) {
            this.displayCoordinate = coordinateVisibility;
            requestLayout();
            invalidate();
        }
    }
    
    public void setHeatMap(List<AnalysisMove> variationList) {
        // A null list keeps the previous data; an empty one clears every point but keeps the old
        // highlight.
        if (variationList == null) {
            return;
        }
        // Fresh arrays each call, so moves absent from the list fall to zero visits and vanish.
        scores = new float[boardSize * boardSize];
        winRates = new float[boardSize * boardSize];
        leads = new float[boardSize * boardSize];
        visitCounts = new int[boardSize * boardSize];
        boolean first = true;
        for (AnalysisMove suggestionMove : variationList) {
            String vertex = suggestionMove.coordinate;
            Point point = GoNotation.toPoint(boardSize, vertex);
            int index = point.y * boardSize + point.x;
            if (index >= 0) {
                scores[index] = suggestionMove.policy;
                winRates[index] = suggestionMove.value;
                leads[index] = suggestionMove.lead;
                visitCounts[index] = suggestionMove.playouts;
            }
            // The first move becomes the highlight even with a negative index, which then matches
            // no cell.
            if (first) {
                highlightPosition = index;
                first = false;
            }
        }
        // postInvalidate lets this run off the UI thread.
        postInvalidate();
    }
    
    public void setHeatMapStyle(int style) {
        if (this.heatMapStyle != style) {
            this.heatMapStyle = style;
            invalidate();
        }
    }
    
    public void setHighlightPosition(int position) {
        if (this.highlightPosition != position) {
            this.highlightPosition = position;
            postInvalidate();
        }
    }
    
    public void setRingPadding(int ringPadding) {
        this.ringPadding = ringPadding;
    }
    
    /**
     * The requested layout runs onMeasure, which recomputes squareSize from the view size and
     * replaces this value.
     */
    public void setSquareSize(float squareSize) {
        if (this.squareSize != squareSize) {
            this.squareSize = squareSize;
            requestLayout();
            invalidate();
        }
    }
}
