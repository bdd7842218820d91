package app.go;

import java.io.Serializable;

/**
 * A board intersection: x is the column and y the row, both from 0 at the top left. (-1, -1) is a
 * pass.
 */
public final class Point implements Serializable {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final Point copy() {
        return new Point(x, y);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Point)) {
            return false;
        }
        Point other = (Point) obj;
        return x == other.x && y == other.y;
    }

    @Override
    public final int hashCode() {
        return x * 31 + y;
    }

    @Override
    public final String toString() {
        return "Point{x=" + x + ", y=" + y + '}';
    }
}
