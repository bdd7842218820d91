/*
 * A PointGroup of inner board points treated as an edge line. It is valid with 2 to 16 points and
 * overlaps another EdgeLine when at least three of its points are contained there. Its text form
 * gives the start point, length, slope, intercept and the group index of its first point.
 */
package app.recorder;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class InnerEdgeLine extends PointGroup {

	@Override
	public final boolean hasValidCount() {
		final int s = size();
		return 2 <= s && s < 17;
	}

	@Override
	public final boolean overlapsWith(EdgeLine other) {
		final ArrayList list = new ArrayList();
		for (PointResult point : this) {
			final PointResult p = point;
			if (other.contains(p)) {
				list.add(point);
			}
		}
		return list.size() >= 3;
	}

	@Override
	public final String toString() {
		return "内部点边线：起点(" + getStart().point.x + "," + getStart().point.y + ") " + "长度" + size() + " " + "斜率" + getSlope() + " " + "截距" + getIntercept() + " " + "组" + CollectionsKt.first(this).index;
	}
}
