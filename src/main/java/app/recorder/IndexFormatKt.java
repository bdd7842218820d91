package app.recorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.go.Point;
import app.go.Stone;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IndexFormatKt {
    /**
     * Maps each stone to the row-major index y * size + x. On a 19 board, (3, 2) gives 41. The
     * indices are sorted, so the key does not depend on the order of the stones.
     */
    public static final String formatIndices(int size, List<Stone> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<Stone> it = list.iterator();
        while (it.hasNext()) {
            Point point = it.next().point;
            int x = point.x;
            arrayList.add(Integer.valueOf(point.y * size + x));
        }
        return CollectionsKt.sorted(arrayList).toString();
    }
}
