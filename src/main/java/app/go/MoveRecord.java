package app.go;

import java.io.Serializable;
import java.util.Set;

/**
 * One entry of the game history: the stone played, the chains it captured, and the ko point it
 * leaves (null when there is none).
 */
public final class MoveRecord implements Serializable {
    public final Stone stone;
    public final Set captured;
    public Point koPoint;

    public MoveRecord(Stone stone, Set captured) {
        this.stone = stone;
        this.captured = captured;
    }

    @Override
    public final String toString() {
        return "MoveRecord{stone=" + stone + ", captured=" + captured.size() + ", koPoint=" + koPoint + '}';
    }
}
