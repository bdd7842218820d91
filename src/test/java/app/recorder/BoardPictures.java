package app.recorder;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.baidu.paddle.fastdeploy.vision.DetectionResult;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/** Synthetic board photos drawn with OpenCV, and the boxes a detection model would give for them. */
final class BoardPictures {
    static final Scalar WOOD = new Scalar(220, 180, 110, 255);
    static final Scalar BLACK = new Scalar(20, 20, 20, 255);
    static final Scalar WHITE = new Scalar(245, 245, 245, 255);

    static {
        nu.pattern.OpenCV.loadLocally();
    }

    private BoardPictures() {
    }

    /** Intersections [row][column] of an n x n grid whose outer corners are tl, tr, br, bl. */
    static PointF[][] grid(int n, PointF tl, PointF tr, PointF br, PointF bl) {
        PointF[][] g = new PointF[n][n];
        for (int r = 0; r < n; r++) {
            float v = r / (n - 1f);
            for (int c = 0; c < n; c++) {
                float u = c / (n - 1f);
                g[r][c] = new PointF(
                        (1 - v) * ((1 - u) * tl.x + u * tr.x) + v * ((1 - u) * bl.x + u * br.x),
                        (1 - v) * ((1 - u) * tl.y + u * tr.y) + v * ((1 - u) * bl.y + u * br.y));
            }
        }
        return g;
    }

    /** A grid of n x n intersections spaced s apart from origin, turned by degrees. */
    static PointF[][] turnedGrid(int n, PointF origin, float s, double degrees) {
        double a = Math.toRadians(degrees);
        float dx = (float) (s * Math.cos(a)), dy = (float) (s * Math.sin(a));
        PointF[][] g = new PointF[n][n];
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                g[r][c] = new PointF(origin.x + c * dx - r * dy, origin.y + c * dy + r * dx);
            }
        }
        return g;
    }

    /** A w x h photo of the grid on wood; stones[r][c] is 1 black, -1 white, 0 none. */
    static Bitmap photo(int w, int h, PointF[][] g, int[][] stones, int radius) {
        Mat mat = new Mat(h, w, CvType.CV_8UC4, new Scalar(90, 90, 90, 255));
        int n = g.length, m = g[0].length;
        Imgproc.fillConvexPoly(mat, new org.opencv.core.MatOfPoint(p(g[0][0]), p(g[0][m - 1]), p(g[n - 1][m - 1]), p(g[n - 1][0])), WOOD);
        for (int i = 0; i < n; i++) {
            Imgproc.line(mat, p(g[i][0]), p(g[i][m - 1]), BLACK, 2);
        }
        for (int i = 0; i < m; i++) {
            Imgproc.line(mat, p(g[0][i]), p(g[n - 1][i]), BLACK, 2);
        }
        if (stones != null) {
            for (int r = 0; r < n; r++) {
                for (int c = 0; c < m; c++) {
                    if (stones[r][c] != 0) {
                        Imgproc.circle(mat, p(g[r][c]), radius, stones[r][c] > 0 ? BLACK : WHITE, -1);
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    private static Point p(PointF f) {
        return new Point(f.x, f.y);
    }

    /** Collects boxes (centre x, centre y, side) with their labels into a model result. */
    static final class Boxes {
        private final List<float[]> boxes = new ArrayList<>();
        private final List<Integer> labels = new ArrayList<>();

        Boxes add(float x, float y, float side, int label) {
            boxes.add(new float[]{x - side / 2, y - side / 2, x + side / 2, y + side / 2});
            labels.add(label);
            return this;
        }

        int size() {
            return boxes.size();
        }

        DetectionResult result(float score) {
            DetectionResult r = new DetectionResult();
            r.mBoxes = boxes.toArray(new float[0][]);
            r.mScores = new float[boxes.size()];
            r.mLabelIds = new int[boxes.size()];
            for (int i = 0; i < boxes.size(); i++) {
                r.mScores[i] = score;
                r.mLabelIds[i] = labels.get(i);
            }
            return r;
        }
    }

    /**
     * The corner model's boxes for the visible part of an n x n board: g[r][c] is the board's
     * intersection (row0 + r, col0 + c); label 0 board corner, 1 edge point, 2 inner point (every
     * skipInner-th inner point missed). The model sees the w x h photo scaled to 640 on its longer
     * side and centred in 690x690.
     */
    static Boxes cornerBoxes(int n, int w, int h, PointF[][] g, int row0, int col0, int skipInner) {
        float s = 640f / Math.max(w, h);
        Boxes boxes = new Boxes();
        int inner = 0;
        for (int r = 0; r < g.length; r++) {
            for (int c = 0; c < g[r].length; c++) {
                boolean edgeRow = row0 + r == 0 || row0 + r == n - 1, edgeCol = col0 + c == 0 || col0 + c == n - 1;
                int label = edgeRow && edgeCol ? 0 : edgeRow || edgeCol ? 1 : 2;
                if (label == 2 && skipInner > 0 && inner++ % skipInner == 0) {
                    continue;
                }
                boxes.add(g[r][c].x * s + 25 + (640 - w * s) / 2, g[r][c].y * s + 25 + (640 - h * s) / 2, 30, label);
            }
        }
        return boxes;
    }

    /** The stone model's boxes for an n x n grid warped to 640 px: the first count intersections, one box each. */
    static Boxes stoneBoxes(int n, int[][] stones, float side, int count) {
        float cell = 640f / n;
        Boxes boxes = new Boxes();
        for (int i = 0; i < count; i++) {
            int r = i / n, c = i % n;
            boxes.add(cell / 2 + c * cell, cell / 2 + r * cell, side, stones[r][c] > 0 ? 1 : stones[r][c] < 0 ? 2 : 0);
        }
        return boxes;
    }
}
