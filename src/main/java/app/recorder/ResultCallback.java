/*
 * Moves a quad found on a cropped bitmap back into full-image coordinates before handing it on.
 * invoke adds rect.left and rect.top to each point as a new PointF, so the input list and its
 * points are left unchanged. It then passes the fresh list, with the unboxed rows, columns,
 * orientation and flag, to the wrapped onResult.
 */
package app.recorder;

import android.graphics.PointF;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultCallback extends Lambda<Unit> implements Function5<List<? extends PointF>, Integer, Integer, Integer, Boolean, Unit> {
    public final Function5<List<? extends PointF>, Integer, Integer, Integer, Boolean, Unit> onResult;
    public final Rect rect;

    public ResultCallback(Function5<? super List<? extends PointF>, ? super Integer, ? super Integer, ? super Integer, ? super Boolean, Unit> onResult, Rect rect) {
        super(5);
        this.onResult = (Function5<List<? extends PointF>, Integer, Integer, Integer, Boolean, Unit>) (Function5) onResult;
        this.rect = rect;
    }

    @Override
    public final Unit invoke(List<? extends PointF> o, Integer serializable, Integer serializable1, Integer o1, Boolean o2) {
        List<? extends PointF> pts = (List<? extends PointF>) o;
        // Unboxing throws NullPointerException if any of the four values is null.
        int gridRows = ((Number) serializable).intValue();
        int gridCols = ((Number) serializable1).intValue();
        int orientation = ((Number) o1).intValue();
        boolean innerCornered = (Boolean) o2;

        Intrinsics.checkNotNullParameter(pts, "it");
        // shift the points from the cropped area back to the full image
        ArrayList<PointF> offset = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pts, 10));
        int i = 0;
        for (Object obj : pts) {
            int idx = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            PointF p = (PointF) obj;
            Rect r = rect;
            // Every index, whichever branch it takes, gets the same shift. For example, with
            // rect.left 120 and rect.top 80, (10,20) becomes (130,100).
            offset.add(i != 0 ? (i != 1 ? (i != 2 ? new PointF(p.x + r.left, p.y + r.top) : new PointF(p.x + r.left, p.y + r.top)) : new PointF(p.x + r.left, p.y + r.top)) : new PointF(p.x + r.left, p.y + r.top));
            i = idx;
        }

        ArrayList mutableOffset = (ArrayList) CollectionsKt.toMutableList(offset);
        ArrayList<PointF> copy = new ArrayList<>(mutableOffset);
        // The callee receives its own copy, so changing it does not touch offset.
        onResult.invoke(copy, gridRows, gridCols, orientation, innerCornered);
        return Unit.INSTANCE;
    }
}
