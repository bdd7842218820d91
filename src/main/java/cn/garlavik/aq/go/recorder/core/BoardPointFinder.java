package cn.garlavik.aq.go.recorder.core;

import app.analysis.AnalysisMove;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import app.go.Point;

import cn.garlavik.go.recorder.CoordsLogCallback;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;

import app.storage.AppStorage;
import app.storage.GoNotation;
import common.Geometry;

import app.core.GestureUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.ImageWarpKt;
import app.recorder.MoveCallbackRunner;
import app.recorder.PointFilter;
import app.recorder.ProvideEndAction;
import app.recorder.ProvideStartAction;
import app.recorder.ProvideStopAction;
import app.recorder.RecordSkipRunner;
import app.recorder.ResultDispatchAction;
import app.recorder.StoneCallbackRunner;
import app.recorder.StoneDispatchAction;

/**
 * Turns an analysed move into a screen tap. It builds a boardSize by boardSize grid of points from
 * the board corners, caches it, and taps the move's point through the accessibility service.
 */
public final class BoardPointFinder implements PointFilter {
    /**
     * Starts as a no-op, so invoking it before anything is assigned is harmless.
     */
    public Function0<Unit> coordsSuccessCallback = NoOpCallback.INSTANCE;
    /**
     * Snapshot of the corners that produced cachedPoints. The two are always replaced together.
     */
    public final ArrayList<PointF> lastCorners = new ArrayList<>();
    public final ArrayList<PointF> cachedPoints = new ArrayList<>();

    @Override // app.recorder.PointFilter
    public final boolean accept(ArrayList corners, int boardSize, AnalysisMove move, CoordsLogCallback onFail, IgnoreCoordsCallback onSuccess) {
        Intrinsics.checkNotNullParameter(corners, "corners");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // Only moves of the current colour are played. Others return false without tapping.
        if (AppStorage.getCurrentColor() != move.color) {
            return false;
        }
        Point point = GoNotation.toPoint(boardSize, move.coordinate);
        int col = point.x;
        // Columns -1 and -3, or fewer than four corners, return false with the cache left
        // unchanged.
        if (col != -1 && col != -3 && corners.size() >= 4) {
            // The grid is only recomputed when the board corners change
            if (!Intrinsics.areEqual(this.lastCorners, corners)) {
                // The corners are copied so that later changes to the caller's list show up as a
                // difference on the next call.
                this.lastCorners.clear();
                this.lastCorners.addAll(corners);
                this.cachedPoints.clear();
                ArrayList<PointF> gridPoints = new ArrayList<>();
                if (corners.size() >= 4) {
                    RectF rectF;
                    if (corners.size() < 4) {
                        rectF = new RectF();
                    } else {
                        Iterator it = corners.iterator();
                        if (!it.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        float minX = ((PointF) it.next()).x;
                        while (it.hasNext()) {
                            minX = Math.min(minX, ((PointF) it.next()).x);
                        }
                        Iterator it2 = corners.iterator();
                        if (!it2.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        float minY = ((PointF) it2.next()).y;
                        while (it2.hasNext()) {
                            minY = Math.min(minY, ((PointF) it2.next()).y);
                        }
                        Iterator it3 = corners.iterator();
                        if (!it3.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        float maxX = ((PointF) it3.next()).x;
                        while (it3.hasNext()) {
                            maxX = Math.max(maxX, ((PointF) it3.next()).x);
                        }
                        Iterator it4 = corners.iterator();
                        if (!it4.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        float maxY = ((PointF) it4.next()).y;
                        while (it4.hasNext()) {
                            maxY = Math.max(maxY, ((PointF) it4.next()).y);
                        }
                        rectF = new RectF(minX, minY, maxX, maxY);
                    }
                    // The grid is a square on the shorter side. A 400 by 300 box gives side 300,
                    // anchored at the top-left.
                    float side = Math.min(rectF.width(), rectF.height());
                    PointF topLeft = new PointF(rectF.left, rectF.top);
                    PointF topRight = new PointF(rectF.left + side, rectF.top);
                    PointF bottomRight = new PointF(rectF.left + side, rectF.top + side);
                    PointF bottomLeft = new PointF(rectF.left, rectF.top + side);
                    // Each list is indexed up to boardSize - 1 below, so each must hold at least
                    // boardSize points.
                    ArrayList<PointF> topPoints = ImageWarpKt.interpolatePoints(boardSize, topLeft, topRight);
                    ArrayList<PointF> bottomPoints = ImageWarpKt.interpolatePoints(boardSize, bottomLeft, bottomRight);
                    ArrayList<PointF> leftPoints = ImageWarpKt.interpolatePoints(boardSize, topLeft, bottomLeft);
                    ArrayList<PointF> rightPoints = ImageWarpKt.interpolatePoints(boardSize, topRight, bottomRight);
                    // Source order is top-left, bottom-left, bottom-right, top-right. Destination
                    // uses corners 0, 3, 2, 1, so corners must run top-left, top-right,
                    // bottom-right, bottom-left.
                    float[] fArr = {topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y, topRight.x, topRight.y, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                    fArr[8] = ((PointF) corners.get(0)).x;
                    fArr[9] = ((PointF) corners.get(0)).y;
                    fArr[10] = ((PointF) corners.get(3)).x;
                    fArr[11] = ((PointF) corners.get(3)).y;
                    fArr[12] = ((PointF) corners.get(2)).x;
                    fArr[13] = ((PointF) corners.get(2)).y;
                    fArr[14] = ((PointF) corners.get(1)).x;
                    fArr[15] = ((PointF) corners.get(1)).y;
                    // Maps the square grid onto the detected board quadrilateral
                    Matrix matrix = new Matrix();
                    // Four point pairs give a full perspective mapping rather than an affine one.
                    matrix.setPolyToPoly(fArr, 0, fArr, 8, 4);
                    // Rows outside and columns inside append points row-major, matching the row *
                    // boardSize + col lookup.
                    for (int row = 0; row < boardSize; row++) {
                        for (int column = 0; column < boardSize; column++) {
                            PointF vStart = topPoints.get(column);
                            PointF vEnd = bottomPoints.get(column);
                            PointF hStart = leftPoints.get(row);
                            PointF hEnd = rightPoints.get(row);
                            // Orientation test: the segments meet on a proper crossing or when an
                            // endpoint lies on the other segment.
                            int orientation1 = Geometry.orientation(vStart, vEnd, hStart);
                            int orientation2 = Geometry.orientation(vStart, vEnd, hEnd);
                            int orientation3 = Geometry.orientation(hStart, hEnd, vStart);
                            int orientation4 = Geometry.orientation(hStart, hEnd, vEnd);
                            PointF[] intersections;
                            if (orientation1 != orientation2 && orientation3 != orientation4
                                    || orientation1 == 0 && Geometry.isOnSegment(vStart, vEnd, hStart)
                                    || orientation2 == 0 && Geometry.isOnSegment(vStart, vEnd, hEnd)
                                    || orientation3 == 0 && Geometry.isOnSegment(hStart, hEnd, vStart)
                                    || orientation4 == 0 && Geometry.isOnSegment(hStart, hEnd, vEnd)) {
                                // All four endpoints are equal, so that single point is the
                                // intersection.
                                if (vStart.equals(vEnd) && vEnd.equals(hStart) && hStart.equals(hEnd)) {
                                    intersections = new PointF[]{vStart};
                                } else {
                                    // Collect endpoints the two segments share before any line
                                    // equations are solved.
                                    ArrayList<PointF> shared = new ArrayList<>();
                                    if (vStart.equals(hStart)) {
                                        shared.add(vStart);
                                        if (vEnd.equals(hEnd)) {
                                            shared.add(vEnd);
                                        }
                                    } else if (!vStart.equals(hEnd)) {
                                        if (vEnd.equals(hStart)) {
                                            shared.add(vEnd);
                                            if (vStart.equals(hEnd)) {
                                                shared.add(vStart);
                                            }
                                        } else if (vEnd.equals(hEnd)) {
                                            shared.add(vEnd);
                                            if (vStart.equals(hStart)) {
                                                shared.add(vStart);
                                            }
                                        }
                                    } else {
                                        shared.add(vStart);
                                        if (vEnd.equals(hStart)) {
                                            shared.add(vEnd);
                                        }
                                    }
                                    int size = shared.size();
                                    boolean degenerate = vStart.equals(vEnd) || hStart.equals(hEnd);
                                    // A single shared point is used only when a segment is
                                    // degenerate. Otherwise the line is solved below.
                                    if (size == 1 && degenerate) {
                                        intersections = new PointF[]{shared.get(0)};
                                    } else if (size == 2) {
                                        intersections = new PointF[]{shared.get(0), shared.get(1)};
                                    } else if (Geometry.orientation(vStart, vEnd, hStart) == 0 && Geometry.orientation(vStart, vEnd, hEnd) == 0) {
                                        // Collinear segments: return the overlapping part
                                        if (Geometry.isOnSegment(vStart, vEnd, hStart) && Geometry.isOnSegment(vStart, vEnd, hEnd)) {
                                            intersections = new PointF[]{hStart, hEnd};
                                        } else if (Geometry.isOnSegment(hStart, hEnd, vStart) && Geometry.isOnSegment(hStart, hEnd, vEnd)) {
                                            intersections = new PointF[]{vStart, vEnd};
                                        } else {
                                            PointF first;
                                            if (Geometry.isOnSegment(vStart, vEnd, hStart)) {
                                                first = hStart;
                                            } else {
                                                first = hEnd;
                                            }
                                            PointF second = vStart;
                                            if (!Geometry.isOnSegment(hStart, hEnd, vStart)) {
                                                second = vEnd;
                                            }
                                            if (first.equals(second)) {
                                                intersections = new PointF[]{first};
                                            } else {
                                                intersections = new PointF[]{first, second};
                                            }
                                        }
                                    } else if (Math.abs(vStart.x - vEnd.x) < 1e-07) {
                                        float slope = (hEnd.y - hStart.y) / (hEnd.x - hStart.x);
                                        float crossX = vStart.x;
                                        intersections = new PointF[]{new PointF(crossX, slope * crossX + (hStart.y - hStart.x * slope))};
                                    } else if (Math.abs(hStart.x - hEnd.x) < 1e-07) {
                                        float slope = (vEnd.y - vStart.y) / (vEnd.x - vStart.x);
                                        float crossX = hStart.x;
                                        intersections = new PointF[]{new PointF(crossX, slope * crossX + (vStart.y - vStart.x * slope))};
                                    } else {
                                        // Solving y = m1x + b1 and y = m2x + b2 gives x = (b2 -
                                        // b1) / (m1 - m2), with y from the same denominator.
                                        float slope1 = (vEnd.y - vStart.y) / (vEnd.x - vStart.x);
                                        float slope2 = (hEnd.y - hStart.y) / (hEnd.x - hStart.x);
                                        float intercept1 = vStart.y - vStart.x * slope1;
                                        float intercept2 = hStart.y - hStart.x * slope2;
                                        float denominator = slope1 - slope2;
                                        intersections = new PointF[]{new PointF((intercept2 - intercept1) / denominator, (slope1 * intercept2 - slope2 * intercept1) / denominator)};
                                    }
                                }
                            } else {
                                // Segments that do not meet give no point.
                                intersections = new PointF[0];
                            }
                            // Only single-point results are stored. Any cell with zero or two
                            // points adds nothing and shifts every later index.
                            if (intersections.length == 1) {
                                float[] mapped = new float[2];
                                PointF intersection = intersections[0];
                                mapped[0] = intersection.x;
                                mapped[1] = intersection.y;
                                // Maps the square-grid point in place onto the detected board.
                                matrix.mapPoints(mapped);
                                gridPoints.add(new PointF(mapped[0], mapped[1]));
                            }
                        }
                    }
                }
                // The cache is filled only after the whole grid is built, so it never holds a
                // partial grid.
                this.cachedPoints.addAll(gridPoints);
            }
            // Row-major index: on a 19 board, row 3 and column 15 give 3 * 19 + 15 = 72.
            PointF target = this.cachedPoints.get(point.y * boardSize + col);
            Intrinsics.checkNotNullExpressionValue(target, "get(...)");
            float x = target.x;
            float y = target.y;
            // Below API 24 nothing is tapped and the method returns false.
            if (Build.VERSION.SDK_INT >= 24) {
                // This first tap is issued in every tap mode, before the mode-specific action.
                GestureUtilsKt.tapAt(AhQConnectService.ServiceContextHolder.getContext(), x, y, new MoveCallbackRunner(onFail, move), new ProvideEndAction(onSuccess, move));
                int tapMode = AppStorage.getTapMode();
                AhQConnectService service;
                Function0<Unit> failAction;
                Function0<Unit> successAction;
                // Mode 1 and mode 2 end in a press. Any other mode issues a second plain tap.
                if (tapMode != 1) {
                    if (tapMode != 2) {
                        GestureUtilsKt.tapAt(AhQConnectService.ServiceContextHolder.getContext(), x, y, new StoneDispatchAction(onFail, move), new StoneCallbackRunner(onSuccess, move));
                        return true;
                    }
                    service = AhQConnectService.ServiceContextHolder.getContext();
                    failAction = new ProvideStopAction(onFail, move);
                    // Only the mode 2 success action is given this finder.
                    successAction = new RecordSkipRunner(onSuccess, move, this);
                } else {
                    service = AhQConnectService.ServiceContextHolder.getContext();
                    failAction = new ProvideStartAction(onFail, move);
                    successAction = new ResultDispatchAction(onSuccess, move);
                }
                // Press at the same point with a 0L argument and the chosen mode's fail and
                // success actions.
                GestureUtilsKt.pressAt(service, x, y, 0L, failAction, successAction);
                return true;
            }
        }
        return false;
    }

    private static final class NoOpCallback extends Lambda implements Function0 {
        public static final NoOpCallback INSTANCE = new NoOpCallback();

        NoOpCallback() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }
}
