/*
 * Finds the four corners of a board in a photo and reports them with a row count, a column count
 * and an orientation. detectCorners runs detect on the whole bitmap to check that a board is there
 * and to get its bounds, then crops around those bounds and runs detect again on the crop. The
 * crop's points become a quad in one of three ways: directly from the detected corners, from
 * crossings of four chains of border points, or through refineQuads, which chains from one corner
 * and uses inner edges from board.intersect. On each path that returns normally, exactly one of
 * the fail callback or the result callback is called once.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.paddle.fastdeploy.vision.DetectionResult;
import com.baidu.paddle.fastdeploy.vision.detection.PicoDet;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.opencv.android.Utils;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class CornerDetector {
    /**
     * When false, detectCorners gives up as soon as the crop yields fewer than four corners; when
     * true, it goes on to the chain-based paths with fewer.
     */
    public final boolean strict;
    /**
     * Corner score cutoff for the second detect pass over the crop; it is either 0 or 0.45,
     * depending on the flags.
     */
    public final float thresholdPrimary;
    /**
     * Score that a label-1 (border) box must exceed for detect to keep it, in both passes.
     */
    public final float thresholdSecondary;
    /**
     * Score that a label-2 (inner) box must exceed for detect to keep it, in both passes.
     */
    public final float thresholdTertiary;

    /**
     * Reads four bits of flags. Bit 1 sets strict, and bits 2, 4 and 8 each raise one threshold
     * from 0 to 0.45. For example, flags 5 gives strict true, thresholdSecondary 0.45 and the
     * other two thresholds 0.
     */
    public CornerDetector(int flags) {
        boolean lol = (flags & 1) != 0;
        float lmao = ((flags & 2) != 0) ? 0.45F : 0f;
        float rofl = ((flags & 4) != 0) ? 0.45F : 0f;
        float q = ((flags & 8) != 0) ? 0.45F : 0f;
        strict = lol;
        thresholdPrimary = lmao;
        thresholdSecondary = rofl;
        thresholdTertiary = q;
    }

    // Builds the quad from chains of corner points and the inner edges between them.
    public static void refineQuads(BoardResult board, FailCallback onFail, ResultCallback onResult) {
        // Chains start from the first corner and run through the other corners and all border
        // points. The first two surviving chains, in ListSizeComparator order, become two sides of
        // the quad, and inner edges from board.intersect supply the remaining corners. The method
        // calls onResult with innerCornered true, or onFail.
        System.currentTimeMillis();
        ArrayList lines = new ArrayList<>();
        // With no corners, selected stays the empty lines list, so the method falls straight
        // through to onFail.
        ArrayList<PointResult> corners = board.corners;
        List selected;
        if (!corners.isEmpty()) {
            PointResult start = corners.get(0);
            ArrayList copies = new ArrayList<>();
            ArrayList others = new ArrayList<>();
            Iterator<PointResult> iterator = corners.iterator();
            while (iterator.hasNext()) {
                PointResult point = iterator.next();
                // Every point equal to start is left out, so a duplicate of the first corner never
                // becomes its own candidate.
                if (!Intrinsics.areEqual(point, start)) {
                    others.add(point);
                }
            }
            for (PointResult point : (ArrayList<PointResult>) CollectionsKt.plus(others, board.borders)) {
                copies.add(point.copy(point.type, point.point, point.score, point.index, point.rate));
            }
            // offset lies in 0..99, so every assigned index is the chain number plus a
            // non-negative value. An assigned point therefore never matches -1 again and is not
            // picked up as unassigned.
            int offset = Math.abs(start.hashCode() % 100);
            ArrayList found = new ArrayList<>();
            PointGroup line = new PointGroup();
            line.start = start;
            ArrayList candidates = new ArrayList<>();
            ArrayList unassigned = new ArrayList<>();
            for (Object o : copies) {
                // Only points still marked -1 are free to join a chain.
                if (((PointResult) o).index == -1) {
                    unassigned.add(o);
                }
            }
            candidates.addAll(unassigned);
            int lineIndex = 0;
            // group the unassigned points into straight chains running out from the start point
            while (!candidates.isEmpty()) {
                if (candidates.size() > 1) {
                    CollectionsKt.sortWith(candidates, new ChainComparator<>(start));
                }
                PointF startPoint = start.point;
                // The first candidate after sorting fixes the chain's direction from the start
                // point. It is always accepted, because previous is still null for it.
                Vector2D direction = new Vector2D((double) ((PointResult) candidates.get(0)).point.x - startPoint.x,
                        (double) ((PointResult) candidates.get(0)).point.y - startPoint.y);
                Vector2D previous = null;
                int added = 0;
                for (PointResult candidate : (ArrayList<PointResult>) candidates) {
                    PointF point = candidate.point;
                    Vector2D current = new Vector2D((double) point.x - startPoint.x, (double) point.y - startPoint.y);
                    int index;
                    if (previous != null) {
                        double angle = Vector2D.angle(direction, current);
                        double halfTurn = 180;
                        double fromDirection = Math.abs(angle * halfTurn / 3.141592653589793);
                        double fromPrevious = Math.abs(Vector2D.angle(previous, current) * halfTurn / 3.141592653589793);
                        // A later candidate joins only if it lies within 4 degrees of the chain
                        // direction and within 3 degrees of the last accepted point. For example,
                        // with direction and previous both (10,0), a candidate at (20,1) is about
                        // 2.9 degrees off and joins, while (20,2) is about 5.7 degrees off and is
                        // skipped.
                        if (!(fromDirection < 4.0) || !(fromPrevious < 3.0)) {
                            continue;
                        }
                        index = lineIndex + offset;
                    } else {
                        index = lineIndex + offset;
                    }
                    // Setting the index removes the point from every later candidate list for this
                    // start.
                    candidate.index = index;
                    line.add(candidate);
                    added++;
                    previous = current;
                }
                lineIndex++;
                // Every pass stores its chain, even a single-point one; short chains are filtered
                // out afterwards by hasValidCount.
                found.add(line);
                line = new PointGroup();
                line.start = start;
                // Stops once a chain has taken 18 or more points. Otherwise the loop ends when all
                // points are assigned, which must happen because each pass assigns at least its
                // first candidate.
                if (added >= 18) {
                    break;
                }
                candidates.clear();
                ArrayList remaining = new ArrayList<>();
                for (Object o : copies) {
                    if (((PointResult) o).index == -1) {
                        remaining.add(o);
                    }
                }
                candidates.addAll(remaining);
            }
            ArrayList valid = new ArrayList<>();
            for (Object o : found) {
                if (((PointGroup) o).hasValidCount()) {
                    valid.add(o);
                }
            }
            lines.addAll(valid);
            // drop the shorter one of each overlapping pair
            ArrayList overlapping = new ArrayList<>();
            // Compares each chain with every later one. If a pair overlaps and the current chain
            // is no longer than the other, the current one is marked and the scan moves on;
            // otherwise the later one is marked and the scan continues. All marks are removed
            // together afterwards, so the list never changes while indices run. For example, two
            // overlapping chains of size 5 lose the earlier one.
            int lineCount = lines.size();
            int i = 0;
            while (i < lineCount) {
                PointGroup current = (PointGroup) lines.get(i);
                i++;
                int total = lines.size();
                for (int j = i; j < total; j++) {
                    PointGroup other = (PointGroup) lines.get(j);
                    if (current.overlapsWith(other)) {
                        if (current.size() <= other.size()) {
                            overlapping.add(current);
                            break;
                        }
                        overlapping.add(other);
                    }
                }
            }
            lines.removeAll(CollectionsKt.toSet(overlapping));
            // Keeps at most two chains; fewer than two leads to onFail.
            selected = CollectionsKt.take(CollectionsKt.sortedWith(lines, new ListSizeComparator<>()), 2);
        } else {
            selected = lines;
        }
        System.currentTimeMillis();
        if (selected.size() >= 2) {
            for (PointGroup line : (List<PointGroup>) selected) {
                ArrayList nearby = new ArrayList<>();
                Iterator<PointResult> iterator = board.inners.iterator();
                while (iterator.hasNext()) {
                    PointResult point = iterator.next();
                    // Inner points within 7 units of the chain, measured by distanceToSide, join
                    // it and take the index of its first point. These are the board's own inner
                    // objects, changed in place. A point near both chains joins both and ends with
                    // the second chain's index.
                    if (QuadGeometry.distanceToSide(point.point, line) <= 7) {
                        nearby.add(point);
                    }
                }
                if (!nearby.isEmpty()) {
                    Iterator nearbyIterator = nearby.iterator();
                    while (nearbyIterator.hasNext()) {
                        ((PointResult) nearbyIterator.next()).index = ((PointResult) line.get(0)).index;
                    }
                    line.addAll(nearby);
                    if (line.size() > 1) {
                        // Re-sorts the chain with KeyComparator, since the added inner points were
                        // appended at the end.
                        CollectionsKt.sortWith(line, new KeyComparator<>(line));
                    }
                }
            }
            ArrayList quadPoints = new ArrayList<>();
            PointGroup first = (PointGroup) selected.get(0);
            PointGroup second = (PointGroup) selected.get(1);
            // The crossing of the two chains becomes the first quad point when it exists.
            PointF crossing = first.intersect(second);
            if (crossing != null) {
                quadPoints.add(crossing);
            }
            // The Triple holds one InnerEdgeLine per chain and a corner point. The corner is read
            // only from this first call and is not refreshed when the loop calls board.intersect
            // again.
            Triple edges = board.intersect(first, second);
            PointF corner = (PointF) edges.getThird();
            while (true) {
                Object firstEdge = edges.getFirst();
                Object secondEdge = edges.getSecond();
                InnerEdgeLine firstInner = (InnerEdgeLine) firstEdge;
                // The quad is built when both inner edges are valid, or as soon as either chain
                // stops being valid. Otherwise the chains are shortened below and the edges are
                // recomputed.
                if (firstInner.hasValidCount() && ((InnerEdgeLine) secondEdge).hasValidCount() || !first.hasValidCount() || !second.hasValidCount()) {
                    ArrayList edgeList = new ArrayList<>();
                    edgeList.add(firstEdge);
                    edgeList.add(secondEdge);
                    ArrayList validEdges = new ArrayList<>();
                    for (Object o : edgeList) {
                        if (((InnerEdgeLine) o).hasValidCount()) {
                            validEdges.add(o);
                        }
                    }
                    InnerEdgeLine secondInner;
                    Pair result;
                    int orientation;
                    // Adds the crossing of each inner edge with its own chain, then the crossing
                    // of the two inner edges. Null crossings are skipped, so points may end up
                    // with fewer than four entries.
                    if (firstInner.hasValidCount() && (secondInner = (InnerEdgeLine) secondEdge).hasValidCount()) {
                        PointF firstCrossing = firstInner.intersect(first);
                        if (firstCrossing != null) {
                            quadPoints.add(firstCrossing);
                        }
                        PointF secondCrossing = secondInner.intersect(second);
                        if (secondCrossing != null) {
                            quadPoints.add(secondCrossing);
                        }
                        PointF innerCrossing = firstInner.intersect((EdgeLine) secondEdge);
                        if (innerCrossing != null) {
                            quadPoints.add(innerCrossing);
                        }
                        result = new Pair<>(quadPoints, validEdges);
                        orientation = 1;
                    } else {
                        // Without two valid inner edges, the last point of each chain and the
                        // corner from the first board.intersect call are used instead.
                        quadPoints.add(((PointResult) CollectionsKt.last((List) selected.get(0))).point);
                        orientation = 1;
                        quadPoints.add(((PointResult) CollectionsKt.last((List) selected.get(1))).point);
                        quadPoints.add(corner);
                        result = new Pair<>(quadPoints, validEdges);
                    }
                    List points = (List) result.getFirst();
                    List edgesFound = (List) result.getSecond();
                    // Succeeds only with at least four points and at least four lines, counting
                    // the two chains plus the valid inner edges; otherwise the loop breaks and
                    // onFail runs.
                    if (points.size() >= 4 && CollectionsKt.plus(edgesFound, selected).size() >= 4) {
                        List<PointF> ordered = QuadGeometry.orderCorners(points);
                        Pair grid = QuadGeometry.gridSize(QuadGeometry.nearEdges(CollectionsKt.plus(edgesFound, selected), ordered), ordered);
                        int rows = ((Number) grid.getFirst()).intValue();
                        int cols = ((Number) grid.getSecond()).intValue();
                        PointF firstPoint = (PointF) CollectionsKt.first(points);
                        PointF lastPoint = (PointF) CollectionsKt.last(points);
                        // Orientation compares the last quad point with the first. last.x <
                        // first.x gives 3 when last is also higher (smaller y), else 2. Otherwise,
                        // last.y >= first.y gives 0, and anything else keeps 1. For example, first
                        // (10,10) and last (50,5) keeps 1.
                        if (lastPoint.x < firstPoint.x) {
                            orientation = lastPoint.y < firstPoint.y ? 3 : 2;
                        } else if (!(lastPoint.y < firstPoint.y)) {
                            orientation = 0;
                        }
                        onResult.invoke(ordered, rows, cols, orientation, Boolean.TRUE);
                        return;
                    }
                    break;
                }
                // shorten the lines whose inner edge was not found and try again
                if (!firstInner.hasValidCount()) {
                    // Removing the last point of an empty chain throws NoSuchElementException
                    // instead of returning.
                    if (first.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    // Drops the chain's last point, so the next board.intersect call works with a
                    // shorter side.
                    first.remove(CollectionsKt.getLastIndex(first));
                }
                if (!((InnerEdgeLine) secondEdge).hasValidCount()) {
                    if (second.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    second.remove(CollectionsKt.getLastIndex(second));
                }
                edges = board.intersect(first, second);
            }
        }
        // Reached with fewer than two chains, or when the quad test fails.
        onFail.invoke();
    }

    /**
     * Runs the primary PicoDet detector from PicodetPool on a normalised copy of bitmap. Kept
     * boxes are sorted by label into corners (0), borders (1) and inners (2). Each becomes a
     * PointResult with index -1, placed at the box centre in bitmap's own pixels.
     */
    public final BoardResult detect(float confThreshold, Bitmap bitmap) {
        Bitmap scaled = bitmap;
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        // Resizes only when the longer side is not already 640, keeping the aspect ratio; for
        // example, 1280x960 becomes 640x480.
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) != 640) {
            Mat source = new Mat();
            Utils.bitmapToMat(bitmap, source);
            Mat resized = new Mat();
            // scale the longer side to 640
            Imgproc.resize(source, resized,
                    source.width() > source.height() ? new Size(640, bitmap.getHeight() * 640 * 1.0F / bitmap.getWidth())
                    : new Size(bitmap.getWidth() * 640 * 1.0 / bitmap.getHeight(), 640));
            scaled = Bitmap.createBitmap(resized.width(), resized.height(), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(scaled, "createBitmap(...)");
            Utils.matToBitmap(resized, scaled);
            // Releases the native OpenCV buffers once the resized pixels are copied into scaled.
            source.release();
            resized.release();
        }

        // center the image on a black 690x690 canvas
        Bitmap padded = Bitmap.createBitmap(690, 690, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(padded, "createBitmap(...)");
        Canvas canvas = new Canvas(padded);
        canvas.drawColor(Color.BLACK);
        // Centering leaves 25 pixels at each end of the longer side, and more on the shorter side;
        // the mapping below subtracts both.
        canvas.drawBitmap(
                scaled,
                (padded.getWidth() - scaled.getWidth()) / 2.0F,
                (padded.getHeight() - scaled.getHeight()) / 2.0F,
                new Paint()
        );
        ArrayList<PointResult> corners = new ArrayList<>();
        ArrayList<PointResult> borders = new ArrayList<>();
        ArrayList<PointResult> inners = new ArrayList<>();
        // confThreshold is passed to the detector and also serves as the corner cutoff below.
        DetectionResult result = PicodetPool.INSTANCE.detect(PicodetPool.INSTANCE.getPrimaryDetector(), padded, confThreshold);
        float[][] boxes = result.mBoxes;
        if (boxes != null) {
            int i = 0;
            for (float[] li : boxes) {
                int next = i + 1;
                int[] labelIds = result.mLabelIds;
                Integer labelId;
                int label;
                // A missing label counts as 2 (inner). A missing score counts as 0, which fails
                // any cutoff of zero or more.
                if (labelIds != null && (labelId = ArraysKt.getOrNull(labelIds, i)) != null) {
                    label = labelId;
                } else {
                    label = 2;
                }
                float[] scores = result.mScores;
                Float scoreValue;
                float score;
                if (scores != null && (scoreValue = ArraysKt.getOrNull(scores, i)) != null) {
                    score = scoreValue;
                } else {
                    score = 0.0F;
                }

                RectF box = new RectF(li[0], li[1], li[2], li[3]);
                float w = box.width();
                float h = box.height();
                float centerX = box.centerX();
                float centerY = box.centerY();
                // map the box back to the coordinates of the source bitmap
                float padding = 25;
                // Undoes the padding and scaling. For a 1280x960 bitmap, the 640x480 copy sits at
                // (25,105) on the canvas. A box centred at (345,345) gives offsetX 320 and offsetY
                // 320-80=240, and with scale 2 maps to (640,480), the bitmap centre.
                float offsetX = centerX - padding;
                float offsetY = centerY - padding;
                float scale;
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    float base = 640;
                    offsetY -= (base - bitmap.getHeight() * 640 * 1.0F / bitmap.getWidth()) / 2;
                    scale = bitmap.getWidth() * 1.0F / base;
                } else {
                    float base = 640;
                    offsetX -= (base - bitmap.getWidth() * 640 * 1.0F / bitmap.getHeight()) / 2;
                    scale = bitmap.getHeight() * 1.0F / base;
                }
                float center = offsetX * scale;
                float center2 = offsetY * scale;
                // Keeps only boxes whose sides lie between 25 and 100 canvas pixels.
                if (Math.min(w, h) >= 25.0F && Math.max(w, h) <= 100.0F) {
                    // Each label has its own cutoff: confThreshold for corners, thresholdSecondary
                    // for borders and thresholdTertiary for inners. Labels other than 0, 1 and 2
                    // are dropped.
                    if (label != 0) {
                        if (label != 1) {
                            if (label == 2 && score > this.thresholdTertiary) {
                                PointF point = new PointF(center, center2);
                                inners.add(new PointResult(2, point, score, -1, 0.0F));
                            }
                        } else if (score > this.thresholdSecondary) {
                            PointF point = new PointF(center, center2);
                            borders.add(new PointResult(1, point, score, -1, 0.0F));
                        }
                    } else if (score > confThreshold) {
                        PointF point = new PointF(center, center2);
                        corners.add(new PointResult(0, point, score, -1, 0.0F));
                    }
                }
                i = next;
            }
        }

        return new BoardResult(corners, borders, inners);
    }

    /**
     * Points given to onResult are in origin's coordinates, because ResultCallback shifts them out
     * of the crop. They come with rows, columns, orientation and an innerCornered flag.
     */
    public final void detectCorners(Bitmap origin, Function0<Unit> onFail,
            Function5<? super List<? extends PointF>, ? super Integer, ? super Integer, ? super Integer, ? super Boolean, Unit> onResult) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        System.currentTimeMillis();
        // The first pass uses a corner cutoff of 0.1 on the whole image. classify is run on each
        // BoardResult before its lists are read.
        BoardResult overview = detect(0.1F, origin);
        BoardResult.classify(overview);
        ArrayList<PointResult> overviewCorners = overview.corners;
        // go on only with a confident corner or at least ten confident border points
        check: {
            // Passes if at least one corner scored 0.5 or more; otherwise the borders are checked.
            if (!(overviewCorners instanceof Collection) || !overviewCorners.isEmpty()) {
                Iterator<PointResult> iterator = overviewCorners.iterator();
                int count = 0;
                while (iterator.hasNext()) {
                    if (iterator.next().score >= 0.5 && ++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
                if (count >= 1) {
                    break check;
                }
            }
            ArrayList<PointResult> overviewBorders = overview.borders;
            // With no borders at all, detection fails.
            if (overviewBorders instanceof Collection && overviewBorders.isEmpty()) {
                onFail.invoke();
                return;
            }
            Iterator<PointResult> iterator = overviewBorders.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                if (iterator.next().score >= 0.5F && ++count < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            // Fails unless at least ten borders scored 0.5 or more.
            if (count < 10) {
                onFail.invoke();
                return;
            }
        }
        // crop the board area with a margin
        float scaledWidth = origin.getWidth() * 78.0F;
        float base = 640;
        // The margin scales with image size. For 1280x960 it is round(max(156,117)) = 156 pixels
        // around the first-pass bounds.
        int sqrt = MathKt.roundToInt(Math.max(scaledWidth / base, origin.getHeight() * 78.0F / base));
        Rect rect = new Rect();
        Lazy bounds = overview.bounds;
        float left = ((RectF) bounds.getValue()).left;
        float margin = sqrt;
        // ceil on left and top and floor on right and bottom, together with the clamps, keep the
        // rectangle inside origin.
        rect.left = (int) (float) Math.ceil(Math.max(0.0F, left - margin));
        rect.top = (int) (float) Math.ceil(Math.max(0.0F, ((RectF) bounds.getValue()).top - margin));
        rect.right = (int) (float) Math.floor(Math.min(origin.getWidth() * 1.0F, ((RectF) bounds.getValue()).right + margin));
        rect.bottom = (int) (float) Math.floor(Math.min(origin.getHeight() * 1.0F, ((RectF) bounds.getValue()).bottom + margin));
        // Points from the second pass are relative to this crop.
        Bitmap cropped = Bitmap.createBitmap(origin, rect.left, rect.top, rect.width(), rect.height());
        Intrinsics.checkNotNullExpressionValue(cropped, "createBitmap(...)");
        // Both wrappers are built once; every later path reports through them, so results are
        // shifted by rect.
        FailCallback strictCB = new FailCallback(onFail);
        ResultCallback resultCB = new ResultCallback(onResult, rect);
        // The second pass uses thresholdPrimary as the corner cutoff.
        BoardResult board = detect(thresholdPrimary, cropped);
        BoardResult.classify(board);
        boolean strictMode = strict;
        ArrayList<PointResult> corners = board.corners;
        // Outside strict mode, fewer than four corners ends the detection here.
        if (!strictMode && corners.size() < 4) {
            strictCB.invoke();
        } else {
            int cornerCount = corners.size();
            ArrayList<PointResult> borders = board.borders;
            // A single corner with 10 to 34 borders goes straight to refineQuads.
            if (cornerCount == 1) {
                int borderCount = borders.size();
                if (10 <= borderCount && borderCount < 35) {
                    refineQuads(board, strictCB, resultCB);
                    return;
                }
            }
            List<PointF> quad;
            Integer rows;
            Integer cols;
            Integer orientation;
            resolved: {
                // Fast path: needs at least four corners, a border count of 28, 44 or 68, and an
                // inner count of 49, 121 or 289.
                if (corners.size() >= 4 && (borders.size() == 28 || borders.size() == 44 || borders.size() == 68)) {
                    ArrayList<PointResult> inners = board.inners;
                    if (inners.size() == 49 || inners.size() == 121 || inners.size() == 289) {
                        Iterable cornerItems = corners;
                        Iterable borderItems = borders;
                        ArrayList cornerPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cornerItems, 10));
                        for (PointResult point : (Iterable<PointResult>) cornerItems) {
                            cornerPoints.add(point.point);
                        }
                        // The quad is built from all detected corners in this path.
                        quad = QuadGeometry.orderCorners(cornerPoints);
                        ArrayList confidentInners = new ArrayList<>();
                        Iterator<PointResult> iterator = inners.iterator();
                        while (iterator.hasNext()) {
                            PointResult point = iterator.next();
                            if (point.score >= 0.5) {
                                confidentInners.add(point);
                            }
                        }
                        ArrayList confidentBorders = new ArrayList<>();
                        for (Object o : borderItems) {
                            if (((PointResult) o).score >= 0.5) {
                                confidentBorders.add(o);
                            }
                        }
                        // pick the board size from how many inner and border points were found
                        boolean noInners = confidentInners.isEmpty();
                        int gridSize = 13;
                        // Picks 9, 13 or 19 from the counts of points scoring 0.5 or more. With no
                        // confident inners, borders decide: none or over 48 gives 19, 33 to 48
                        // gives 13, and 1 to 32 gives 9. With inners, over 53 inners or over 32
                        // borders gives 13, raised to 19 by over 125 inners or over 48 borders;
                        // otherwise 9. For example, 100 inners and 40 borders gives 13.
                        if (noInners) {
                            if (confidentBorders.isEmpty()) {
                                gridSize = 19;
                            } else if (confidentBorders.size() > 32) {
                                if (confidentBorders.size() > 48) {
                                    gridSize = 19;
                                }
                            } else {
                                gridSize = 9;
                            }
                        } else if (confidentInners.size() > 53 || confidentBorders.size() > 32) {
                            if (confidentInners.size() > 125 || confidentBorders.size() > 48) {
                                gridSize = 19;
                            }
                        } else {
                            gridSize = 9;
                        }
                        rows = gridSize;
                        cols = gridSize;
                        // This path always reports orientation 0 and innerCornered false.
                        orientation = 0;
                        break resolved;
                    }
                }
                System.currentTimeMillis();
                ArrayList lines = new ArrayList<>();
                List selected = lines;
                if (!borders.isEmpty()) {
                    // Every border point is tried as a start, and chains from all starts are
                    // pooled into lines.
                    for (PointResult start : borders) {
                        ArrayList copies = new ArrayList<>();
                        Iterator<PointResult> iterator = borders.iterator();
                        while (iterator.hasNext()) {
                            PointResult next = iterator.next();
                            copies.add(next.copy(next.type, next.point, next.score, next.index, next.rate));
                        }
                        int offset = Math.abs(start.hashCode() % 100);
                        ArrayList found = new ArrayList<>();
                        EdgeLine line = new EdgeLine();
                        line.start = start;
                        ArrayList candidates = new ArrayList<>();
                        ArrayList unassigned = new ArrayList<>();
                        for (Object o : copies) {
                            if (((PointResult) o).index == -1) {
                                unassigned.add(o);
                            }
                        }
                        candidates.addAll(unassigned);
                        // The start is removed from its own candidates by equals.
                        candidates.remove(start);
                        int lineIndex = 0;
                        // group the unassigned border points into straight chains from the start point
                        while (!candidates.isEmpty()) {
                            if (candidates.size() > 1) {
                                CollectionsKt.sortWith(candidates, new ProximityComparator<>(start));
                            }
                            PointF startPoint = start.point;
                            Vector2D direction = new Vector2D((double) ((PointResult) candidates.get(0)).point.x - startPoint.x,
                                    (double) ((PointResult) candidates.get(0)).point.y - startPoint.y);
                            Vector2D previous = null;
                            int added = 0;
                            for (PointResult candidate : (ArrayList<PointResult>) candidates) {
                                PointF point = candidate.point;
                                Vector2D current = new Vector2D((double) point.x - startPoint.x, (double) point.y - startPoint.y);
                                int index;
                                if (previous != null) {
                                    double angle = Vector2D.angle(direction, current);
                                    double halfTurn = 180;
                                    double fromDirection = Math.abs(angle * halfTurn / 3.141592653589793);
                                    double fromPrevious = Math.abs(Vector2D.angle(previous, current) * halfTurn / 3.141592653589793);
                                    if (!(fromDirection < 4.0) || !(fromPrevious < 3.0)) {
                                        continue;
                                    }
                                    index = lineIndex + offset;
                                } else {
                                    index = lineIndex + offset;
                                }
                                candidate.index = index;
                                line.add(candidate);
                                added++;
                                previous = current;
                            }
                            lineIndex++;
                            found.add(line);
                            line = new EdgeLine();
                            line.start = start;
                            // Chaining from this start stops once a chain has taken 16 or more
                            // points.
                            if (added >= 16) {
                                break;
                            }
                            candidates.clear();
                            ArrayList remaining = new ArrayList<>();
                            for (Object o : copies) {
                                if (((PointResult) o).index == -1) {
                                    remaining.add(o);
                                }
                            }
                            candidates.addAll(remaining);
                            candidates.remove(start);
                        }
                        ArrayList valid = new ArrayList<>();
                        for (Object o : found) {
                            if (((EdgeLine) o).hasValidCount()) {
                                valid.add(o);
                            }
                        }
                        lines.addAll(valid);
                    }
                    // drop the shorter one of each overlapping pair
                    ArrayList overlapping = new ArrayList<>();
                    // Same overlap pruning as in refineQuads: of each overlapping pair, the
                    // shorter one, or the earlier one on a tie, is marked and removed.
                    int lineCount = lines.size();
                    int i = 0;
                    while (i < lineCount) {
                        EdgeLine current = (EdgeLine) lines.get(i);
                        i++;
                        int total = lines.size();
                        for (int j = i; j < total; j++) {
                            EdgeLine other = (EdgeLine) lines.get(j);
                            if (current.overlapsWith(other)) {
                                if (current.size() <= other.size()) {
                                    overlapping.add(current);
                                    break;
                                }
                                overlapping.add(other);
                            }
                        }
                    }
                    lines.removeAll(CollectionsKt.toSet(overlapping));
                    // Keeps up to four chains in SizeDescComparator order.
                    selected = CollectionsKt.take(CollectionsKt.sortedWith(lines, new SizeDescComparator<>()), 4);
                }
                System.currentTimeMillis();
                // With fewer than four chains, refineQuads takes over. If there are no corners,
                // one is first made from the first crossing of the first two chains.
                if (selected.size() < 4) {
                    if (corners.isEmpty()) {
                        ArrayList crossings = QuadGeometry.intersections(CollectionsKt.take(selected, 2));
                        if (!crossings.isEmpty()) {
                            // The made-up corner is type 0 with score 1.0, so refineQuads has a
                            // start point.
                            corners.add(new PointResult(0, (PointF) crossings.get(0), 1.0F));
                        }
                    }
                    refineQuads(board, strictCB, resultCB);
                    return;
                }
                ArrayList crossings = QuadGeometry.intersections(selected);
                // keep only crossings on the same side of each line as the board center
                for (EdgeLine line : (List<EdgeLine>) selected) {
                    Lazy center = board.center;
                    float y = ((PointF) center.getValue()).y;
                    float slopeTerm = line.getSlope() * ((PointF) center.getValue()).x;
                    // The sign of y minus (intercept + slope * x) tells which side of the line a
                    // point lies on. For line y=0.5x+10 and centre (100,100), centerSide is 40. A
                    // crossing at (200,50) gives -60, which is on the other side and more than 1
                    // away, so it is removed.
                    float centerSide = y - (line.getIntercept() + slopeTerm);
                    ArrayList outside = new ArrayList<>();
                    for (PointF crossing : (ArrayList<PointF>) crossings) {
                        float crossingY = crossing.y;
                        float crossingSlopeTerm = line.getSlope() * crossing.x;
                        float side = crossingY - (line.getIntercept() + crossingSlopeTerm);
                        if (Math.abs(side) > 1.0F && side * centerSide < 0.0F) {
                            outside.add(crossing);
                        }
                    }
                    crossings.removeAll(CollectionsKt.toSet(outside));
                }
                // The first four surviving crossings form the quad; fewer than four hands over to
                // refineQuads.
                List quadCorners = CollectionsKt.take(crossings, 4);
                if (quadCorners.size() < 4) {
                    refineQuads(board, strictCB, resultCB);
                    return;
                }
                quad = QuadGeometry.orderCorners(quadCorners);
                List<EdgeLine> orderedLines = QuadGeometry.nearEdges(selected, quad);
                Pair grid = QuadGeometry.gridSize(orderedLines, quad);
                int rowCount = ((Number) grid.getFirst()).intValue();
                int colCount = ((Number) grid.getSecond()).intValue();
                float h = orderedLines.get(0).getTotalWeight();
                float h1 = orderedLines.get(1).getTotalWeight();
                float h2 = orderedLines.get(2).getTotalWeight();
                float h3 = orderedLines.get(3).getTotalWeight();
                // The orientation comes from comparing the total weights of sides 0 and 2, and of
                // sides 3 and 1. For example, h=5, h2=3, h3=4, h1=2 gives 0, and h=2, h2=3, h3=1,
                // h1=2 gives 3.
                int turn = h > h2 ? h3 > h1 ? 0 : 2 : h3 > h1 ? 1 : 3;
                rows = rowCount;
                cols = colCount;
                orientation = turn;
            }
            // Both non-refine paths report innerCornered false.
            resultCB.invoke(quad, rows, cols, orientation, Boolean.FALSE);
        }
    }
}
