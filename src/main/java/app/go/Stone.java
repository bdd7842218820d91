package app.go;

import java.io.Serializable;
import java.util.Objects;

/**
 * A stone on the board: color 1 is black and -1 white. Equal stones have the same color and
 * point; the numbers and the mark are left out.
 */
public final class Stone implements Cloneable, Serializable {
    public byte color;
    public Point point;
    public int moveNumber;
    public int nodeNumber;
    /** Set by the recorder on the stone that makes the move of a frame. */
    public boolean mark;

    public final boolean isBlack() {
        return color == 1;
    }

    @Override
    public final Stone clone() throws CloneNotSupportedException {
        Stone stone = (Stone) super.clone();
        stone.point = point == null ? null : point.copy();
        return stone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Stone)) {
            return false;
        }
        Stone other = (Stone) obj;
        return color == other.color && Objects.equals(point, other.point);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(color, point);
    }

    @Override
    public final String toString() {
        return "Stone{color=" + color + ", point=" + point + ", moveNumber=" + moveNumber + '}';
    }

    /** The recogniser's confidence in this stone, 0 to 1. */
    public float score;
}
