package camera;

import java.util.LinkedHashSet;
import java.util.List;

import app.go.Game;
import app.go.Point;

/**
 * Collects every point the neighbour finder visits into the caller's list (the recorder's dead
 * zone around unknown cells), whatever the colour asked for.
 */
public final class CollectVisit implements Game.StoneVisitor<Point> {
    public final List<Point> points;

    public CollectVisit(List<Point> points) {
        this.points = points;
    }

    @Override
    public final void visit(LinkedHashSet found, Point point, Byte color) {
        found.add(point);
        points.add(point);
    }
}
