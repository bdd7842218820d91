package app.recorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import board.Point;
import app.go.Stone;
import collection.CollectionUtil;
import helper.KotlinHelper;
import kotlin.jvm.internal.Intrinsics;

public final class IndexFormatKt {
    /**
     * Maps each stone to the row-major index y * size + x. On a 19 board, (3, 2) gives 41.
     */
    public static final String formatIndices(int size, List<Stone> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        ArrayList arrayList = new ArrayList(KotlinHelper.collectionSizeOrDefault(list));
        Iterator<Stone> it = list.iterator();
        while (it.hasNext()) {
            Point point = it.next().point;
            int x = point.x;
            arrayList.add(Integer.valueOf(point.y * size + x));
        }
        return CollectionUtil.toList(arrayList).toString();
    }
}
