/*
 * An EdgeLine whose point count is valid from 3 to 18, and which overlaps another line when that
 * line contains at least three of its points.
 */
package app.recorder;

import java.util.ArrayList;
import java.util.Iterator;

public class PointGroup extends EdgeLine {
    @Override // app.recorder.EdgeLine
    public boolean hasValidCount() {
        int size = size();
        // The upper bound is exclusive, so 18 points pass and 19 fail.
        return 3 <= size && size < 19;
    }

    @Override // app.recorder.EdgeLine
    public boolean overlapsWith(EdgeLine edgeLine) {
        // The points the other line contains are collected, and only their count decides the
        // result.
        ArrayList arrayList = new ArrayList();
        Iterator<PointResult> iterator = iterator();
        while (iterator.hasNext()) {
            PointResult next = iterator.next();
            if (edgeLine.contains(next)) {
                arrayList.add(next);
            }
        }
        return arrayList.size() >= 3;
    }
}
