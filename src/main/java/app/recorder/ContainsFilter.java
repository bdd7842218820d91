/*
 * A predicate on a Stone that is true when the stone's point is in the given list; processMove
 * passes it to removeAll to drop detected stones on dead points.
 */
package app.recorder;

import app.go.Point;
import app.go.Stone;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class ContainsFilter extends Lambda implements Function1 {
    public final List<Point> points;

    public ContainsFilter(ArrayList arrayList) {
        super(1);
        this.points = (List) arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        Stone it = (Stone) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return this.points.contains(it.point);
    }
}
