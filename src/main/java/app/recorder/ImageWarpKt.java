/*
 * Geometry helpers on Android points. One spreads points evenly along a line. The other takes a
 * quadrilateral from a bitmap and straightens it with OpenCV into a new bitmap sized for a grid of
 * the given width and height.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import app.util.AppUtils;

public final class ImageWarpKt {
    public static final ArrayList<PointF> interpolatePoints(int count, PointF from, PointF to) {
        ArrayList<PointF> arrayList = new ArrayList<>();
        // count points spread evenly from from to to, both included; count 3 from (0,0) to (10,20)
        // steps by (5,10) and gives (0,0), (5,10), (10,20).
        double d = count - 1.0;
        double d2 = (to.x - from.x) / d;
        double d3 = (to.y - from.y) / d;
        for (int index = 0; index < count; index++) {
            arrayList.add(new PointF((float) (d2 * index + from.x), (float) (index * d3 + from.y)));
        }
        return arrayList;
    }

    public static final Bitmap warpPerspective(List<? extends PointF> list, Bitmap bitmap, int width, int height) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // Fewer than four points give null; only the first four are used, in order, as the source
        // corners.
        if (list.size() < 4) {
            return null;
        }
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        PointF pointF = list.get(0);
        PointF pointF2 = list.get(1);
        PointF pointF3 = list.get(2);
        PointF pointF4 = list.get(3);
        MatOfPoint2f quadPoints = new MatOfPoint2f();
        quadPoints.fromArray(new Point(pointF.x, pointF.y), new Point(pointF2.x, pointF2.y), new Point(pointF3.x, pointF3.y), new Point(pointF4.x, pointF4.y));
        // The output's shorter side is 640 pixels: scale is pixels per grid unit and the corners
        // sit half a unit inside. For width = height = 19, max = 320 / 19 ≈ 16.84, scale ≈ 33.68,
        // the output is 640 × 640 and the corners lie at 16.84 and 623.16.
        double d = 640 / 2.0;
        double max = Math.max(d / width, d / height);
        double scale = 2 * max;
        double outWidth = width * scale;
        double outHeight = scale * height;
        MatOfPoint2f quadPoints2 = new MatOfPoint2f();
        // Source points map in turn to the output's top-left, top-right, bottom-right and
        // bottom-left, so the input list must go round the quad in that order.
        quadPoints2.fromArray(new Point(max, max), new Point(outWidth - max, max), new Point(outWidth - max, outHeight - max), new Point(max, outHeight - max));
        Mat perspectiveTransform = Imgproc.getPerspectiveTransform(quadPoints, quadPoints2);
        Mat mat2 = new Mat(AppUtils.INSTANCE.roundDoubleToInt(outHeight), AppUtils.INSTANCE.roundDoubleToInt(outWidth), mat.type());
        Size size = mat2.size();
        Scalar scalar = new Scalar(255.0d, 0.0d, 0.0d, 0.0d);
        // Output pixels that fall outside the source image take the constant border value given by
        // scalar.
        Imgproc.warpPerspective(mat, mat2, perspectiveTransform, size, Imgproc.INTER_LINEAR, Core.BORDER_CONSTANT, scalar);
        Bitmap createBitmap = Bitmap.createBitmap(mat2.width(), mat2.height(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Utils.matToBitmap(mat2, createBitmap);
        // The two image mats are freed once their pixels have been copied into the returned
        // bitmap.
        mat.release();
        mat2.release();
        return createBitmap;
    }
}
