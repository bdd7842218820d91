/*
 * Receives the board corners found in a frame, with width, height, rotation and a flag, and
 * decides whether they replace the owner's current corners. A change is taken only when it differs
 * from owner.points yet matches owner.lastCorners, the previous detection. When owner.ready is
 * set, the raw and the perspective-warped images are saved to the log directory, the owner's
 * stored values are updated and onCorners runs. owner.lastCorners is overwritten on every call, so
 * each call compares against the one before it.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.core.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CornerCallback extends Lambda<Unit>
        implements Function5<List<? extends PointF>, Integer, Integer, Integer, Boolean, Unit> {
    public final RecorderCore owner;
    public final Bitmap boardImage;
    public final Function1<List<? extends PointF>, Unit> onCorners;

    public CornerCallback(RecorderCore recorder, Bitmap bitmap, Function1<? super List<? extends PointF>, Unit> onCorners) {
        super(5);
        this.owner = recorder;
        this.boardImage = bitmap;
        this.onCorners = (Function1<List<? extends PointF>, Unit>) (Function1) onCorners;
    }

    @Override
    public final Unit invoke(List<? extends PointF> cornerPoints, Integer width, Integer height, Integer rotation, Boolean flag) {
        List corners = cornerPoints;
        int fw = ((Number) width).intValue();
        int fh = ((Number) height).intValue();
        int frot = ((Number) rotation).intValue();
        boolean fflag = flag.booleanValue();
        Intrinsics.checkNotNullParameter(corners, "corners");
        // Accept new corners only once they are stable across two detections
        if (!QuadGeometry.isClose(corners, this.owner.points) && QuadGeometry.isClose(corners, this.owner.lastCorners)) {
            if (this.owner.ready) {
                long timestamp = System.currentTimeMillis();
                // Both files share one timestamp so that a raw frame and its warped board can be
                // matched; the warped file falls back to the raw image when warpPerspective
                // returns null.
                FileUtils.saveBitmap(new File(StoragePaths.getLogDirectory(), "Redetect_" + timestamp + ".jpg"), this.boardImage);
                File file = new File(StoragePaths.getLogDirectory(), "Board_" + timestamp + ".jpg");
                Bitmap bitmap = ImageWarpKt.warpPerspective(corners, this.boardImage, fw, fh);
                FileUtils.saveBitmap(file, bitmap != null ? bitmap : this.boardImage);
            }
            if (this.owner.ready) {
                this.owner.points = new ArrayList(corners);
                RecorderCore recorderCore = this.owner;
                // Width, height, rotation and flag are stored in countOne, countTwo, countThree
                // and flagFour together with the new corners.
                recorderCore.countOne = fw;
                recorderCore.countTwo = fh;
                recorderCore.countThree = frot;
                recorderCore.flagFour = fflag;
                this.onCorners.invoke(corners);
            }
        }
        // Stores a copy, so later changes to the caller's list do not alter the corners the next
        // call compares against.
        this.owner.lastCorners = new ArrayList(corners);
        return Unit.INSTANCE;
    }
}
