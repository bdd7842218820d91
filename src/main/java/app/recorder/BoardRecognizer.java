/*
 * Turns a photo of a Go board into a grid of stones. It rectifies the image from four corners,
 * runs a PicoDet detector to find empty, black, white and unknown points, and drops near-duplicate
 * boxes. It then estimates the grid size from the average box size and snaps each box to the
 * nearest cell centre. An optional second detector marks the single most confident marked stone,
 * and a partial grid is placed into a 9, 13 or 19 board at the corner named by textMarker. Below
 * 25 detections only onBoardReady is called; otherwise onRecognized receives the stones, flat
 * board, width, bitmap and a text rendering.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import app.go.Point;
import app.go.Stone;
import common.Geometry;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import com.baidu.paddle.fastdeploy.vision.DetectionResult;
import com.baidu.paddle.fastdeploy.vision.detection.PicoDet;

import java.util.ArrayList;
import java.util.List;

public final class BoardRecognizer {
    public final boolean useSecondPass;
    public final float stoneThreshold;
    public final float emptyThreshold;
    public final float secondThreshold;

    /**
     * Per-kind box counts from the latest recognize call, taken before near-duplicate removal;
     * describeCounts reports them.
     */
    public int emptyCount;
    public int blackCount;
    public int whiteCount;
    public int unknownCount;

    /**
     * @param threshold 黑白棋置信度
     * @param flags 1 开启第二遍检测；2 黑白棋置信度取0.45；4 空点/未知置信度取0.45（否则为0）；8 第二遍检测置信度取0.3（否则为0）
     */
    public BoardRecognizer(float threshold, int flags) {
        // Each flag bit is tested on its own, so flags 5 (1 and 4) enables the second pass and
        // sets emptyThreshold to 0.45 while keeping the caller's stone threshold.
        this.useSecondPass = (flags & 1) != 0;
        this.stoneThreshold = (flags & 2) != 0 ? 0.45f : threshold;
        this.emptyThreshold = (flags & 4) == 0 ? 0f : 0.45f;
        this.secondThreshold = (flags & 8) != 0 ? 0.3f : 0f;
    }

    /**
     * Copies a row-major srcW by srcH grid and its scores so that source cell (x, y) lands at (x +
     * offsetX, y + offsetY) in the row-major dst grid. Cells landing outside dst are skipped, and
     * dst cells not covered keep their previous values. Example: a 7 by 7 source with offsets 12,
     * 12 in a 19-wide target puts source (0, 0) at index 12 * 19 + 12 = 240.
     */
    public static void copyWithOffset(int[] src, float[] srcScores, int srcW, int srcH,
                                      int[] dst, float[] dstScores, int dstW, int dstH,
                                      int offsetX, int offsetY) {
        for (int y = 0; y < srcH; y++) {
            for (int x = 0; x < srcW; x++) {
                int sIdx = y * srcW + x;
                int dx = offsetX + x;
                int dy = offsetY + y;
                if (dx < 0 || dx >= dstW || dy < 0 || dy >= dstH) continue;
                int dIdx = dy * dstW + dx;
                dst[dIdx] = src[sIdx];
                dstScores[dIdx] = srcScores[sIdx];
            }
        }
    }

    /**
     * trimIndent strips the shared leading spaces and the blank first and last lines, leaving four
     * lines of counts.
     */
    public final String describeCounts() {
        return StringsKt.trimIndent("\n            Empty   : " + emptyCount + "\n            Black   : " + blackCount
                + "\n            White   : " + whiteCount + "\n            Unknown : " + unknownCount + "\n            ");
    }

    // 识别棋盘并回调结果
    public final void recognize(Context context,
                                Bitmap origin,
                                List<? extends PointF> corners,
                                int width,
                                int height,
                                int textMarker,
                                boolean forceNineteen,
                                Function2<? super Bitmap, ? super StringBuilder, Unit> onBoardReady,
                                Function5<? super ArrayList<Stone>, ? super int[], ? super Integer, ? super Bitmap, ? super StringBuilder, Unit> onRecognized) {
        // These adapters cast raw arguments back to the declared types before calling the caller's
        // callbacks.
        final BoardPrintCallback boardReadyCallback = new BoardPrintCallback(onBoardReady);
        final StonesPrintCallback printStones = new StonesPrintCallback(onRecognized);

        System.currentTimeMillis();
        // Rectifies the quadrilateral given by corners into a width by height image. When
        // warpPerspective returns null the unwarped origin is used, and all later pixel sizes then
        // refer to the original photo.
        Bitmap rectifiedBitmap = ImageWarpKt.warpPerspective(corners, origin, width, height);
        if (rectifiedBitmap == null) {
            rectifiedBitmap = origin;
        }
        final Bitmap bitmap = rectifiedBitmap;
        final int imgWidth = bitmap.getWidth();
        final int imgHeight = bitmap.getHeight();

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        ArrayList<BoxResult> emptyBoxes = new ArrayList<>();
        ArrayList<BoxResult> blackBoxes = new ArrayList<>();
        ArrayList<BoxResult> whiteBoxes = new ArrayList<>();
        ArrayList<BoxResult> unknownBoxes = new ArrayList<>();
        // Stage one uses the secondary detector. stoneThreshold is passed to detect and is also
        // checked again below for stone labels.
        final PicoDet picodet = PicodetPool.INSTANCE.getSecondaryDetector();
        DetectionResult detectionResult =
            PicodetPool.INSTANCE.detect(picodet, bitmap, stoneThreshold);
        float[][] boxes = detectionResult.mBoxes;
        if (boxes != null) {
            // Iterate through each bounding box in the detection result
            int index = 0;
            for (float[] box : boxes) {
                // A box with no label entry is treated as label 3 (unknown). A box with no score
                // entry gets 0, which never passes a strict check against a non-negative
                // threshold, so such a box is dropped.
                int labelId = 3;
                int[] labelIds = detectionResult.mLabelIds;
                if (labelIds != null) {
                    Integer item = ArraysKt.getOrNull(labelIds, index);
                    if (item != null) {
                        labelId = item;
                    }
                }

                float score = 0;
                float[] scoresPtr = detectionResult.mScores;
                if (scoresPtr != null) {
                    Float item = ArraysKt.getOrNull(scoresPtr, index);
                    if (item != null) {
                        score = item;
                    }
                }

                // index advances for every box, kept or not, so labels and scores stay aligned
                // with mBoxes.
                index += 1;

                float x1 = box[0];
                float y1 = box[1];
                float x2 = box[2];
                float y2 = box[3];

                RectF box2 = new RectF(x1, y1, x2, y2);

                float bW = box2.width();
                float bH = box2.height();
                // Size filter: the shorter side must exceed half of one 19th of the image's
                // shorter side, and the longer side must stay under two fifths of the image's
                // longer side. For a 760 by 760 image, that keeps boxes whose shorter side is over
                // 20 and whose longer side is under 304.
                float minImg = Math.min(originalWidth, originalHeight);
                float maxImg = (float) Math.max(originalWidth, originalHeight) / 5;

                // 过滤条件
                if (Math.min(bW, bH) > minImg / 19 / 2 && Math.max(bW, bH) < 2 * maxImg) {
                    float threshold = emptyThreshold;
                    // Detector labels map to BoxResult kinds as follows: 0 empty becomes 2, 1
                    // black becomes 0, 2 white becomes 1, and 3 unknown stays 3. Empty and unknown
                    // boxes use emptyThreshold, stones use stoneThreshold, and any other label is
                    // ignored.
                    switch (labelId) {
                        case 0: {
                            if (score > threshold) {
                                BoxResult boxResult = new BoxResult(2, box2, score);
                                emptyBoxes.add(boxResult);
                            }
                            break;
                        }
                        case 1: {
                            if (score > stoneThreshold) {
                                BoxResult boxResult2 = new BoxResult(0, box2, score);
                                blackBoxes.add(boxResult2);
                            }
                            break;
                        }
                        case 2: {
                            if (score > stoneThreshold) {
                                BoxResult boxResult3 = new BoxResult(1, box2, score);
                                whiteBoxes.add(boxResult3);
                            }
                            break;
                        }
                        case 3: {
                            if (score > threshold) {
                                BoxResult boxResult4 = new BoxResult(3, box2, score);
                                unknownBoxes.add(boxResult4);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        // Stored before duplicate removal, so these counts reflect the size- and score-filtered
        // detections.
        this.emptyCount = emptyBoxes.size();
        this.blackCount = blackBoxes.size();
        this.whiteCount = whiteBoxes.size();
        this.unknownCount = unknownBoxes.size();

        StoneResult stoneResult = new StoneResult(emptyBoxes, blackBoxes, whiteBoxes, unknownBoxes);

        ArrayList<BoxResult> allBoxes = new ArrayList<>();
        allBoxes.addAll(emptyBoxes);
        allBoxes.addAll(blackBoxes);
        allBoxes.addAll(whiteBoxes);
        allBoxes.addAll(unknownBoxes);

        // 对 allBoxes 去重，距离过近的两个框只保留一个
        ArrayList<BoxResult> filteredBoxes = new ArrayList<>();
        filteredBoxes.addAll(allBoxes);
        int n = allBoxes.size();
        // Each pair whose centres are at most 14 apart by QuadGeometry.distance competes on
        // confidence weighted by kind: stones count in full, while empty and unknown boxes count
        // at half. The loser is removed only from filteredBoxes; allBoxes stays whole, so its
        // indices remain valid. Example: black 0.5 against empty 0.9 compares 0.5 with 0.45, so
        // the empty box goes.
        for (int _i = 0; _i < n; _i++) {
            BoxResult item1 = allBoxes.get(_i);
            int m = allBoxes.size();
            for (int _j = _i + 1; _j < m; _j++) {
                BoxResult item2 = allBoxes.get(_j);
                // 如果distance < 15，则比较分数，小分数remove掉，黑白重要系数保持为1，
                // 空点和未知空点/黑白点分数除以2再进行比较
                PointF pointf1 = new PointF(item1.box.centerX(), item1.box.centerY());
                PointF pointf2 = new PointF(item2.box.centerX(), item2.box.centerY());
                double distance = QuadGeometry.distance(pointf1, pointf2);
                if (distance <= 14) {
                    float precision1 = 1;
                    if (item1.kind == 0 || item1.kind == 1) {
                        precision1 = precision1 / 1;
                    } else {
                        precision1 = precision1 / 2;
                    }
                    precision1 = precision1 * item1.confidence;

                    float precision2 = 1;
                    if (item2.kind == 0 || item2.kind == 1) {
                        precision2 = precision2 / 1;
                    } else {
                        precision2 = precision2 / 2;
                    }
                    precision2 = precision2 * item2.confidence;

                    // A tie counts as a loss for item1. Once item1 is removed, the inner loop
                    // stops comparing it.
                    if (precision1 > precision2) {
                        filteredBoxes.remove(item2);
                    } else {
                        filteredBoxes.remove(item1);
                        break;
                    }
                }
            }
        }
        // The four per-kind lists are emptied and refilled in place with only the surviving boxes
        // of each kind.
        emptyBoxes.clear();
        List<BoxResult> filteredEmpty = new ArrayList<>();
        for (BoxResult it : filteredBoxes) {
            BoxResult it2 = it;
            if (it2.kind == 2) {
                filteredEmpty.add(it);
            }
        }
        emptyBoxes.addAll(filteredEmpty);
        blackBoxes.clear();
        List<BoxResult> filteredBlack = new ArrayList<>();
        for (BoxResult it : filteredBoxes) {
            BoxResult it2 = it;
            if (it2.kind == 0) {
                filteredBlack.add(it);
            }
        }
        blackBoxes.addAll(filteredBlack);
        whiteBoxes.clear();
        List<BoxResult> filteredWhite = new ArrayList<>();
        for (BoxResult it : filteredBoxes) {
            BoxResult it2 = it;
            if (it2.kind == 1) {
                filteredWhite.add(it);
            }
        }
        whiteBoxes.addAll(filteredWhite);
        unknownBoxes.clear();
        List<BoxResult> filteredUnknown = new ArrayList<>();
        for (BoxResult it : filteredBoxes) {
            BoxResult it2 = it;
            if (it2.kind == 3) {
                filteredUnknown.add(it);
            }
        }
        unknownBoxes.addAll(filteredUnknown);

        // Fewer than 25 boxes is treated as no usable board. Only the rectified bitmap is
        // reported, with an empty text buffer, and onRecognized is not called.
        final int stoneDetectedCount = stoneResult.empties.size() + stoneResult.blacks.size() + stoneResult.whites.size() +
            stoneResult.unknowns.size();
        if (stoneDetectedCount < 25) {
            boardReadyCallback.invoke(bitmap, new StringBuilder());
            return;
        }

        // 用于估算格子尺寸的框（不含未知）
        final ArrayList<BoxResult> allDetectedBoxes = new ArrayList<>();
        allDetectedBoxes.addAll(stoneResult.empties);
        allDetectedBoxes.addAll(stoneResult.blacks);
        allDetectedBoxes.addAll(stoneResult.whites);

        // 平均宽度
        ArrayList<Float> widthList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allDetectedBoxes, 10));
        for (BoxResult item1 : allDetectedBoxes) {
            Float toFloat = item1.box.width();
            widthList.add(toFloat);
        }
        float width1 = (float) CollectionsKt.averageOfFloat(widthList);

        // 平均高度
        ArrayList<Float> heightList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allDetectedBoxes, 10));
        for (BoxResult item1 : allDetectedBoxes) {
            Float toFloat = item1.box.height();
            heightList.add(toFloat);
        }
        float height1 = (float) CollectionsKt.averageOfFloat(heightList);

        // 根据落子size计算cols和rows（float），然后四舍五入，且不能大于19
        int cols = Math.min(19, MathKt.roundToInt(imgWidth / width1));
        int rows = Math.min(19, MathKt.roundToInt(imgHeight / height1));

        // 在此修正
        if (18 <= cols && cols < 20 && 18 <= rows && rows < 20) {
            // 19*19
            int stoneCount = stoneResult.count();
            if (343 <= stoneCount && stoneCount < 362) {
                // 19
                cols = 19;
                rows = 19;
            }
        }
        if (12 <= cols && cols < 14 && 12 <= rows && rows < 14) {
            // 13*13
            int stoneCount = stoneResult.count();
            if (157 <= stoneCount && stoneCount < 170) {
                // 13
                cols = 13;
                rows = 13;
            }
        }
        if (8 <= cols && cols < 10 && 8 <= rows && rows < 10) {
            // 9*9
            int stoneCount = stoneResult.count();
            if (73 <= stoneCount && stoneCount < 82) {
                // 9
                cols = 9;
                rows = 9;
            }
        }

        int widthCount = cols;
        int heightCount = rows;

        // Cells are taken as evenly spaced across the whole rectified image. Each point is a cell
        // centre, stored row by row so that index = y * widthCount + x. For 760 pixels and 19
        // columns, centres fall at 20, 60, 100 and so on.
        float blockWidth = (float) imgWidth / widthCount;
        float blockHeight = (float) imgHeight / heightCount;

        final List<PointF> points = new ArrayList<>();
        for (int y = 0; y < heightCount; y++) {
            for (int x = 0; x < widthCount; x++) {
                float pointX = blockWidth / 2 + x * blockWidth;
                float pointY = blockHeight / 2 + y * blockHeight;
                points.add(new PointF(pointX, pointY));
            }
        }

        // 棋盘格状态常量：-1未知/0空/1黑/2白/3黑+/4白+

        final int ZERO = 0;
        final int BLACK = 1;
        final int WHITE = 2;
        final int BLACK_MARKED = 3;
        final int WHITE_MARKED = 4;
        final int AVAILABLE = -1;

        // Cells that no box snaps to stay ZERO (empty) with score 0.
        final int[] board = new int[widthCount * heightCount];
        for (int i1 = 0; i1 < board.length; i1++) {
            board[i1] = ZERO;
        }
        final float[] boardScores = new float[widthCount * heightCount];

        // plus joins the lists in the order unknowns, whites, blacks, empties. Because later
        // writes overwrite earlier ones, when several boxes snap to one cell the empty box wins,
        // then black, then white, then unknown.
        List<BoxResult> allBoxes2 =
            CollectionsKt.plus(stoneResult.unknowns, CollectionsKt.plus(stoneResult.whites, CollectionsKt.plus(stoneResult.blacks, stoneResult.empties)));

// 将boxes按points位置，对位board数组，黑/白为1/2，空点为0，未知为-1
        for (BoxResult box : allBoxes2) {
            // Find the nearest point index based on the center of the box
            int pointIndex = Geometry.nearestPointIndex(points, box);
            if (pointIndex < 0 || pointIndex >= board.length) continue;

            int type;
            switch (box.kind) {
                case 0: // 黑棋
                    type = BLACK;
                    break;
                case 1: // 白棋
                    type = WHITE;
                    break;
                case 2: // 空点
                    type = ZERO;
                    break;
                case 3: // 未知
                    type = -1;
                    break;
                default:
                    type = -1;
                    break;
            }

            board[pointIndex] = type;
            // The stored score is that of the box that last wrote the cell.
            boardScores[pointIndex] = box.confidence;
        }

        // The second pass uses the tertiary detector with secondThreshold. Label 0 becomes kind 4
        // (marked black) and label 1 becomes kind 5 (marked white); a missing label defaults to 1.
        if (useSecondPass) {
            bitmap.getWidth();
            bitmap.getHeight();

            ArrayList<BoxResult> markBlackBoxes = new ArrayList<>();
            ArrayList<BoxResult> markWhiteBoxes = new ArrayList<>();

            final PicoDet picodet2 = PicodetPool.INSTANCE.getTertiaryDetector();
            DetectionResult detectionResult2 =
                PicodetPool.INSTANCE.detect(picodet2, bitmap, secondThreshold);
            float[][] boxes2 = detectionResult2.mBoxes;
            if (boxes2 != null) {
                // Iterate through each bounding box in the detection result
                int index2 = 0;
                for (float[] box : boxes2) {
                    int labelId2 = 1;
                    int[] labelIds2 = detectionResult2.mLabelIds;
                    if (labelIds2 != null) {
                        Integer item = ArraysKt.getOrNull(labelIds2, index2);
                        if (item != null) {
                            labelId2 = item;
                        }
                    }

                    float score2 = 0;
                    float[] scoresPtr2 = detectionResult2.mScores;
                    if (scoresPtr2 != null) {
                        Float item = ArraysKt.getOrNull(scoresPtr2, index2);
                        if (item != null) {
                            score2 = item;
                        }
                    }

                    index2 += 1;

                    float x1 = box[0];
                    float y1 = box[1];
                    float x2 = box[2];
                    float y2 = box[3];

                    RectF box2 = new RectF(x1, y1, x2, y2);
                    switch (labelId2) {
                        case 0: {
                            if (score2 > secondThreshold) {
                                BoxResult boxResult = new BoxResult(4, box2, score2);
                                markBlackBoxes.add(boxResult);
                            }
                            break;
                        }
                        case 1: {
                            if (score2 > secondThreshold) {
                                BoxResult boxResult2 = new BoxResult(5, box2, score2);
                                markWhiteBoxes.add(boxResult2);
                            }
                            break;
                        }
                    }
                }
            }
            // Only the single most confident mark box is used. On equal confidence the first one
            // met wins, and white marks come before black marks in this list.
            List<BoxResult> allMarkBoxes = CollectionsKt.plus(markWhiteBoxes, markBlackBoxes);
            BoxResult maxScore = null;
            for (BoxResult item : allMarkBoxes) {
                if (maxScore == null) {
                    maxScore = item;
                } else {
                    if (maxScore.confidence < item.confidence) {
                        maxScore = item;
                    }
                }
            }

            if (maxScore != null) {
                int pointIndex = Geometry.nearestPointIndex(points, maxScore);
                if (pointIndex >= 0 && pointIndex < board.length) {
                    int type = board[pointIndex];
                    int scoreType = maxScore.kind;
                    // A mark upgrades a cell only when the colours match. A black mark on a white
                    // cell, or any mark on an empty or unknown cell, leaves the board unchanged.
                    boolean isBlackMarkedCandidate = type == BLACK && scoreType == 4; // MARK_BLACK
                    boolean isWhiteMarkedCandidate = type == WHITE && scoreType == 5; // MARK_WHITE

                    if (isBlackMarkedCandidate) {
                        board[pointIndex] = BLACK_MARKED;
                    } else if (isWhiteMarkedCandidate) {
                        board[pointIndex] = WHITE_MARKED;
                    }
                }
            }
        }

        // 将board扩展到标准棋盘尺寸（9/13/19）
        int width2;
        int height2;

        // The target is 9 or 13 only when the grid is exactly that square size and forceNineteen
        // is off; any other shape, such as 12 by 19, becomes 19 by 19. Because cols and rows are
        // capped at 19, the target is never smaller than the grid, so the offsets below are never
        // negative.
        if (!forceNineteen) {
            if (widthCount == 9 && heightCount == 9) {
                width2 = 9;
                height2 = 9;
            } else if (widthCount == 13 && heightCount == 13) {
                width2 = 13;
                height2 = 13;
            } else {
                width2 = 19;
                height2 = 19;
            }
        } else {
            width2 = 19;
            height2 = 19;
        }

        final int[] board2 = new int[width2 * height2];
        for (int i1 = 0; i1 < board2.length; i1++) {
            board2[i1] = ZERO;
        }
        final float[] boardScores2 = new float[width2 * height2];

        int[] board3 = board;
        float[] boardScores3 = boardScores;
        int w3 = widthCount;
        int h3 = heightCount;
        int nw3 = width2;
        int nh3 = height2;

        // A smaller grid is placed in the corner chosen by textMarker: 1 bottom-left, 2 top-right,
        // 3 bottom-right, anything else top-left. Uncovered cells stay empty with score 0.
        // Example: a 10 by 12 grid with textMarker 3 on a 19 by 19 board is offset by (9, 7).
        if (nw3 != w3 || nh3 != h3) {
            if (textMarker == 2) { // TOP_RIGHT
                int offsetX = nw3 - w3;
                int offsetY = 0;
                copyWithOffset(board3, boardScores3, w3, h3, board2, boardScores2, nw3, nh3, offsetX,
                    offsetY);
            } else if (textMarker == 3) { // BOTTOM_RIGHT
                int offsetX = nw3 - w3;
                int offsetY = nh3 - h3;
                copyWithOffset(board3, boardScores3, w3, h3, board2, boardScores2, nw3, nh3, offsetX,
                    offsetY);
            } else if (textMarker == 1) { // BOTTOM_LEFT
                int offsetX = 0;
                int offsetY = nh3 - h3;
                copyWithOffset(board3, boardScores3, w3, h3, board2, boardScores2, nw3, nh3, offsetX,
                    offsetY);
            } else { // TOP_LEFT
                int offsetX = 0;
                int offsetY = 0;
                copyWithOffset(board3, boardScores3, w3, h3, board2, boardScores2, nw3, nh3, offsetX,
                    offsetY);
            }
            board3 = board2;
            boardScores3 = boardScores2;
        }

        // Every black or white cell, marked or not, becomes a Stone with colour 1 for black or -1
        // for white. Each Stone records its column and row counted from the top-left, whether it
        // was marked, and its stored score. Empty and unknown cells produce nothing.
        final ArrayList<Stone> stoneFinal = new ArrayList<>();
        // 将boardFinal中的落子按黑白黑+白+存入到stones数组中
        for (int ii = 0; ii < board3.length; ii++) {
            int cell = board3[ii];
            // width2 is the row length of board3 whether or not a copy happened, since without a
            // copy widthCount equals width2.
            int y1 = ii / width2;
            int x1 = ii % width2;

            switch (cell) {
                case BLACK:
                case BLACK_MARKED: {
                    Stone stone = new Stone();
                    stone.color = 1;
                    stone.point = new Point(x1, y1);
                    stone.mark = cell == BLACK_MARKED;
                    stone.score = boardScores3[ii];
                    stoneFinal.add(stone);
                    break;
                }
                case WHITE:
                case WHITE_MARKED: {
                    Stone stone = new Stone();
                    stone.color = -1;
                    stone.point = new Point(x1, y1);
                    stone.mark = cell == WHITE_MARKED;
                    stone.score = boardScores3[ii];
                    stoneFinal.add(stone);
                    break;
                }
            }
        }


        final int finalHeight = height2;
        final int finalWidth = width2;
        final int[] boardFinal = board3;

        // 将boardFinal打印出来
        StringBuilder printBoard = new StringBuilder();
        // These local tallies shadow the fields, which keep the counts taken before duplicate
        // removal.
        int blackCount = 0;
        for (int i = 0; i < boardFinal.length; i++) {
            if (boardFinal[i] == BLACK || boardFinal[i] == BLACK_MARKED) {
                blackCount += 1;
            }
        }
        int whiteCount = 0;
        for (int i = 0; i < boardFinal.length; i++) {
            if (boardFinal[i] == WHITE || boardFinal[i] == WHITE_MARKED) {
                whiteCount += 1;
            }
        }
        String s1 = "黑子数:" + blackCount + " ";
        String s2 = "白子数:" + whiteCount;
        printBoard.append(s1 + s2);
        printBoard.append("\n");
        printBoard.append("  ");
        // Column letters skip I; the 25-letter string covers the at most 19 columns.
        for (int x = 0; x < finalWidth; x++) {
            printBoard.append(" ");
            char letter = ("ABCDEFGHJKLMNOPQRSTUVWXYZ".charAt(x));
            printBoard.append(letter);
        }
        printBoard.append('\n');
        for (int y = 0; y < finalHeight; y++) {
            // Rows are labelled from the board height down to 1, top to bottom, and padded to two
            // characters. Black prints as ○, white as ●, marked stones as □ and ■, and unknown
            // cells as X.
            int b = finalHeight - y;
            if (b < 10) {
                printBoard.append(" ");
            }
            printBoard.append(b);
            for (int x = 0; x < finalWidth; x++) {
                String symbol;
                switch (boardFinal[y * finalWidth + x]) {
                    case ZERO:
                        symbol = " .";
                        break;
                    case BLACK:
                        symbol = " ○";
                        break;
                    case BLACK_MARKED:
                        symbol = " □";
                        break;
                    case WHITE:
                        symbol = " ●";
                        break;
                    case WHITE_MARKED:
                        symbol = " ■";
                        break;
                    case AVAILABLE:
                        symbol = " X";
                        break;
                    default:
                        symbol = " .";
                }
                printBoard.append(symbol);
            }
            printBoard.append('\n');
        }
        printBoard.append('\n');
        Log.i("AhQBoardPrinter", printBoard.toString());
        // Arguments follow StonesPrintCallback's order: bitmap, stones, board, width, text. The
        // adapter reorders them before calling onRecognized.
        printStones.invoke(bitmap, stoneFinal, board3, finalWidth, printBoard);
    }
}
