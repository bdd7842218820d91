/*
 * Orders stones ascending by their count in the tracker's warmPool map, looked up afresh on every
 * comparison; a stone missing from the map counts as 0, so it sorts before any stone with a
 * positive count.
 */
package app.recorder;

import java.util.Comparator;

import app.go.Stone;
import kotlin.comparisons.ComparisonsKt;

public final class FrequencyComparator<T> implements Comparator {
    public final BoardGame tracker;

    public FrequencyComparator(BoardGame tracker) {
        this.tracker = tracker;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Stone stone1 = (Stone) obj;
        BoardGame boardGame = this.tracker;

        Long l1 = boardGame.warmPool.get(stone1);
        Long timeCount1 = l1 == null ? Long.valueOf(0L) : l1;

        Long l2 = boardGame.warmPool.get((Stone) obj2);
        Long timeCount2 = l2 == null ? Long.valueOf(0L) : l2;

        return ComparisonsKt.compareValues(timeCount1, timeCount2);
    }
}
